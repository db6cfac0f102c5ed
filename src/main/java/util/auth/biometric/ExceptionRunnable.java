/*
 * Delivers an IdpException caught while AuthCallback.onAuthenticationSucceeded derived or stored
 * the biometric secret to the client's onError on the main thread.
 */
package util.auth.biometric;

import com.welrotec.idp.mobile.core.IdpException;

class ExceptionRunnable implements Runnable {

    final AuthCallback callback;
    /**
     * The exception AuthCallback caught, passed on unchanged.
     */
    final IdpException idpException;
    private static int errorState = 1;
    private static int errorNext = 0;

    ExceptionRunnable(AuthCallback callback, IdpException e)
    {
        this.callback = callback;
        this.idpException = e;
    }

    @Override
    public void run()
    {
        // errorNext is never changed here, so next is 0 + 123 = 123, errorState becomes 123, and
        // the odd value selects the first branch.
        int next = errorNext + 123;
        errorState = next % 128;
        if (next % 2 != 0)
        {
            callback.callbacks.onError(idpException);
        }
        else
        {
            callback.callbacks.onError(idpException);
            ((ExceptionRunnable) null).superHashCode();
        }
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
