package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

/**
 * Runtime Exception class for handling biometric fingerprint related exceptions.
 */
@Deprecated
public class BioFingerprintRuntimeException extends IdpRuntimeException {

    /**
     * Constructor that takes result code and message from domain of fingerprint and
     * a Throwable as a cause of Exception.
     *
     * @param raise integer error code.
     * @param message string value of error message.
     * @param cause Throwable cause of exception.
     */
    public BioFingerprintRuntimeException(int raise, String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor that takes result code and message from domain of fingerprint.
     *
     * @param raise integer error code.
     * @param message string value of error message.
     */
    public BioFingerprintRuntimeException(int raise, String message) {
        super(message);
    }
}
