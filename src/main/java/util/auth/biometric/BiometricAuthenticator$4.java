/*
 * Task that passes an already built IdpAuthException, unchanged, to the callbacks' onError.
 */
package util.auth.biometric;

import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

/**
 * Forwards an authentication error to the biometric callbacks.
 */
class BiometricAuthenticator$4 implements Runnable {
    private static int opCounter;
    private static int opState = 1;

    final BiometricAuthenticationCallbacks callbacks;
    final IdpAuthException error;
    final BiometricAuthenticator authenticator;

    /**
     * Captures what run needs; the authenticator reference is stored, but run reads only the
     * callbacks and the error.
     */
    BiometricAuthenticator$4(BiometricAuthenticator biometricAuthenticator, BiometricAuthenticationCallbacks biometricAuthenticationCallbacks, IdpAuthException idpAuthException) {
        this.authenticator = biometricAuthenticator;
        this.callbacks = biometricAuthenticationCallbacks;
        this.error = idpAuthException;
    }

    @Override
    public void run() {
        int i = (opState + 32) - 1;
        opCounter = i % 128;
        boolean z = i % 2 == 0;
        this.callbacks.onError(this.error);
        int i2 = opCounter + 1;
        opState = i2 % 128;
        if (i2 % 2 == 0) {
            try {
                Object[] objArr = null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
