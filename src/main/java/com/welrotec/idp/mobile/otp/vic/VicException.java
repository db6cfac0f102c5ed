package com.welrotec.idp.mobile.otp.vic;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * Exception that is thrown when a VicDevice related operation fails
 */
public class VicException extends IdpException {
    /**
     * Constructs an instance of this class.
     *
     * @param nestedException containing the reason for the error.
     * @param message description of the exception.
     */
    public VicException(Throwable nestedException, String message) {
        super(3000, VicResultCode.TOKEN_VIC_RELATED_ERROR, nestedException, message);
    }

    /**
     * Constructs an instance of this class.
     *
     * @param message description of the exception
     */
    public VicException(String message) {
        super(3000, VicResultCode.TOKEN_VIC_RELATED_ERROR, message);
    }
}
