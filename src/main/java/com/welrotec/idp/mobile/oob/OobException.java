package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * Raised by the out-of-band (OOB) messaging service. Codes are in the 5000 range
 * (e.g. 5019 for a message that cannot be handled); without a code, 5000 is used.
 * No caller names the error domain: 1002 is this class's own choice.
 */
public class OobException extends IdpException {

    private static final int DOMAIN = 1002;
    private static final int GENERIC_CODE = 5000;

    public OobException(int code, Throwable cause, String message) {
        super(DOMAIN, code, cause, message);
    }

    public OobException(int code, String message) {
        super(DOMAIN, code, message);
    }

    public OobException(Throwable cause, String message) {
        super(DOMAIN, GENERIC_CODE, cause, message);
    }

    public OobException(String message) {
        super(DOMAIN, GENERIC_CODE, message);
    }
}
