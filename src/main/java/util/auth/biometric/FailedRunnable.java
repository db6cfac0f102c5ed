/*
 * Passes a rejected attempt, posted by AuthCallback.onAuthenticationFailed, to the client's
 * onAuthenticationFailed on the main thread; no data travels with it.
 */
package util.auth.biometric;

class FailedRunnable implements Runnable {

    final AuthCallback callback;
    private static int retryNext = 1, retryState = 0;

    FailedRunnable(AuthCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // retryState stays 0 here, so next is 19 and the first branch runs.
        int next = retryState + 19;
        retryNext = next % 128;
        if (next % 2 != 0)
        {
            callback.callbacks.onAuthenticationFailed();
        }
        else
        {
            callback.callbacks.onAuthenticationFailed();
            int crash = 21 / 0;
        }
    }
}
