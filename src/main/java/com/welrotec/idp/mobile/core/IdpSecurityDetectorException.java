package com.welrotec.idp.mobile.core;

/**
 * This exception is returned when an error occurred during security detectors
 *
 */
public final class IdpSecurityDetectorException extends IdpException {
    /**
     * Creates an {@code IdpSecurityDetectorException}.
     *
     * @param code      Native error code
     * @param formatMessage Error message
     * @param cause the cause
     */
    public IdpSecurityDetectorException(int code, String formatMessage, Throwable cause) {
        // The domain defaults to IDP (1000).
        this(IdpResultDomain.IDP, code, formatMessage, cause);
    }

    /**
     * Creates an {@code IdpSecurityDetectorException}.
     *
     * @param domain Native error domain
     * @param code      Native error code
     * @param formatMessage Error message
     * @param cause the cause
     */
    public IdpSecurityDetectorException(int domain, int code, String formatMessage, Throwable cause) {
        // Reorders the arguments to IdpException's (domain, code, cause, message). formatMessage
        // is formatted with no arguments, and null gives an empty message.
        super(domain, code, cause, formatMessage);
    }

}
