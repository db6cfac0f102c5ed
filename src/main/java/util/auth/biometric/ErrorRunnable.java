/*
 * Carries an error code and message from AuthCallback.onAuthenticationError to the main thread and
 * passes both unchanged to the client's onAuthenticationError.
 */
package util.auth.biometric;

class ErrorRunnable implements Runnable {

    final AuthCallback callback;
    final int errorCode;
    final CharSequence errString;
    /**
     * Static counters shared by every instance; helpNext is never changed here, so run leaves
     * helpState at (1 + 99) % 128 = 100.
     */
    private static int helpState = 0, helpNext = 1;
    ErrorRunnable(AuthCallback callback, int errorCode, CharSequence errString)
    {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errString = errString;
    }

    @Override
    public void run()
    {
        helpState = (helpNext + 123) % 128;
        callback.callbacks.onAuthenticationError(this.errorCode, this.errString);
        int next = helpNext + 99;
        helpState = next % 128;
        if (next % 2 == 0)
        {
            return;
        }
        ((ErrorRunnable) null).superHashCode();
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
