/*
 * Tells the client on the main thread that the biometric was accepted; AuthCallback posts it
 * before deriving the secret, so onAuthenticationSucceeded reaches the client ahead of onSuccess
 * or onError for the same attempt.
 */
package util.auth.biometric;

class SucceededRunnable implements Runnable {


    final AuthCallback callback;
    private static int doneNext = 1, doneState = 0;

    SucceededRunnable(AuthCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        int next = doneState + 111;
        doneNext = next % 128;
        if (next % 2 != 0)
        {
            callback.callbacks.onAuthenticationSucceeded();
        }
        else
        {
            callback.callbacks.onAuthenticationSucceeded();
            int crash = ((Object[]) null).length;
        }
        next = doneNext + 121;
        doneState = next % 128;
        if (next % 2 != 0)
        {
            int crash = 52 / 0;
        }
    }
}
