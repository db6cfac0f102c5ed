package com.welrotec.idp.mobile.otp.cap;

/**
 * Thrown when the token's counter has wrapped around.
 */
public class WrappedCounterException extends Exception {

    public WrappedCounterException(String message) {
        super(message);
    }
}
