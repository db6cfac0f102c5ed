package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

/**
 * BioFingerprintException that takes two embedded error codes.
 * The getException is used to return underlying exception if any.
 */
@Deprecated
public class BioFingerprintException extends IdpAuthException {

    private Exception exception = null;

    /**
     * Constructor that takes error codes and message.
     *
     * @param raise   integer error code
     * @param resultCode integer error code
     * @param message string value of error message
     */
    public BioFingerprintException(int raise, int resultCode, String message) {
        super(resultCode, message, raise);
    }

    /**
     * Constructor that takes error codes, message and an underlying exception.
     *
     * @param raise   integer error code
     * @param resultCode integer error code
     * @param message string value of error message
     * @param ex      the previous exception
     */
    public BioFingerprintException(int raise, int resultCode, String message, Exception ex) {
        super(resultCode, message, raise);
        exception = ex;
    }

    /**
     * Return any underlying exception
     *
     * @return Exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Setter for any underlying exception
     *
     * @param ex Exception
     */
    public void setException(Exception ex) {
        exception = ex;
    }
}
