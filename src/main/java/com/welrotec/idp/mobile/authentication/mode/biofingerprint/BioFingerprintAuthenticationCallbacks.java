package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * The result notification callbacks of a fingerprint authentication.
 */

@Deprecated
public interface BioFingerprintAuthenticationCallbacks {

    /**
     * A callback that the container calls when the authentication is started.
     */
    void onStartFPSensor();

    /**
     * A callback that the container calls when the authentication is finished successfully.
     *
     * @param fingerprintInput The fingerprint auth data.
     */
    void onSuccess(BioFingerprintAuthInput fingerprintInput);

    /**
     * Called when an authentication error occurred.
     *
     * @param errorCode The error code.
     * @param errString The error message.
     */
    void onAuthenticationError(int errorCode, CharSequence errString);

    /**
     * Called with help information during the authentication.
     *
     * @param helpCode The code to identify the type of help.
     * @param helpString The help message.
     */
    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    /**
     * Called when the fingerprint was not recognized.
     */
    void onAuthenticationFailed();

    /**
     * A callback that the container calls when the authentication is finished.
     */
    void onAuthenticationSucceeded();

    /**
     * Called if an error occurred.
     *
     * @param e The exception thrown during the authentication process.
     * @see BioFingerprintException
     */
    void onError(IdpException e);
}
