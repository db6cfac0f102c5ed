/*
 * Exception for the secure storage module: every constructor passes the fixed value 1003 as the
 * first argument to IdpException, and the two constructors without an errorId supply 3217 as the
 * default error id.
 */
package com.welrotec.idp.mobile.securestorage;

import com.welrotec.idp.mobile.core.IdpException;

public class IdpSecureStorageException extends IdpException {

    public IdpSecureStorageException(String message) {
        super(1003, 3217, message);
    }

    public IdpSecureStorageException(Throwable throwable, String message) {
        super(1003, 3217, throwable, message);
    }

    public IdpSecureStorageException(int errorId, Throwable throwable, String message) {
        super(1003, errorId, throwable, message);
    }

    public IdpSecureStorageException(int errorId, String message) {
        super(1003, errorId, message);
    }
}
