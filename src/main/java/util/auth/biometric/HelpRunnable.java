/*
 * Forwards a help code and message from AuthCallback.onAuthenticationHelp to the client's
 * onAuthenticationHelp on the main thread.
 */
package util.auth.biometric;

class HelpRunnable implements Runnable {

    final AuthCallback callback;
    final int helpCode;
    final CharSequence helpString;
    private static int notifyNext = 1, notifyState = 0;

    HelpRunnable(AuthCallback callback, int helpCode, CharSequence helpString)
    {
        this.callback = callback;
        this.helpCode = helpCode;
        this.helpString = helpString;
    }

    @Override
    public void run()
    {
            notifyNext = (notifyState + 49) % 128;
            callback.callbacks.onAuthenticationHelp(this.helpCode, this.helpString);
            // notifyState is never changed, so notifyNext ends at (0 + 33) % 128 = 33 on every
            // run.
            notifyNext = (notifyState + 33) % 128;
    }
}
