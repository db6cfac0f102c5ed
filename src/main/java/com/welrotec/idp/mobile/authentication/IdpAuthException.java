package com.welrotec.idp.mobile.authentication;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * A class which describes a failure of a call to the authentication module.
 */
public class IdpAuthException extends IdpException {

    /**
     * Creates an exception with {@link AuthResultDomain#AUTHENTICATION}
     * as the result domain and as the result code.
     *
     * @param message A general description of the error.
     * @param args The list of arguments that are required for the message.
     */
    public IdpAuthException(String message, Object... args) {
        this(AuthResultDomain.AUTHENTICATION, message, args);
    }

    /**
     * Creates an exception with {@link AuthResultDomain#AUTHENTICATION}
     * as the result domain.
     *
     * @param resultCode A code describing the failure
     * @param message A general description of the error.
     * @param args The list of arguments that are required for the message.
     * @see AuthResultCode
     */
    public IdpAuthException(int resultCode, String message, Object... args) {
        super(AuthResultDomain.AUTHENTICATION, resultCode, message, args);
    }

    /**
     * Creates an exception with {@link AuthResultDomain#AUTHENTICATION} as the result domain.
     *
     * @param resultCode A code describing the failure
     * @param cause The cause of the exception
     * @param message A general description of the error.
     * @param args The list of arguments that are required for the message.
     * @see AuthResultCode
     */
    public IdpAuthException(int resultCode, Throwable cause, String message, Object... args) {
        super(AuthResultDomain.AUTHENTICATION, resultCode, cause, message, args);
    }

}
