package com.welrotec.idp.mobile.qr.emv.exception;

/**
 * Thrown when an EMV merchant-presented QR code cannot be decoded.
 */
public class EmvException extends Exception {

    public EmvException(String message) {
        super(message);
    }

    public EmvException(String message, Throwable cause) {
        super(message, cause);
    }
}
