/*
 * Receives the outcome of BiometricContainer.authenticateUser: onSuccess delivers a
 * BiometricAuthInput and onError an IdpException, while the other four take codes, messages or
 * bare notices.
 */
package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.core.IdpException;

public interface BiometricAuthenticationCallbacks {
    void onError(IdpException exception);
    void onSuccess(BiometricAuthInput authInput);
    void onAuthenticationError(int errorCode, CharSequence errorMessage);
    void onAuthenticationHelp(int helpCode, CharSequence helpMessage);
    void onAuthenticationFailed();
    void onAuthenticationSucceeded();

}
