/*
 * Exception in the PASSWORD_MANAGEMENT domain carrying a numeric code, a message and an optional
 * cause. The message is passed as the argument of a "%s" pattern.
 */
package com.welrotec.idp.mobile.core.passwordmanager;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * A password manager operation failed (login, logout, password change).
 */
public class PasswordManagerException extends IdpException {

    public PasswordManagerException(int code, String message) {
        super(IdpResultDomain.PASSWORD_MANAGEMENT, code, "%s", message);
    }

    /**
     * Keeps the underlying exception as the cause.
     */
    public PasswordManagerException(int code, Throwable cause, String message) {
        super(IdpResultDomain.PASSWORD_MANAGEMENT, code, cause, "%s", message);
    }
}
