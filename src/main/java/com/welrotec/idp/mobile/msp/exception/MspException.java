package com.welrotec.idp.mobile.msp.exception;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * An MSP frame or its data could not be read; in the MSP result domain.
 */
public class MspException extends IdpException {

    /**
     * @param code          the error code
     * @param formatMessage the message, a format for {@code args}
     * @param args          arguments for {@code formatMessage}
     */
    public MspException(int code, String formatMessage, Object... args) {
        super(IdpResultDomain.MSP_DOMAIN, code, formatMessage, args);
    }
}
