package util.codec;

/**
 * Raised when encoded text cannot be decoded.
 */
public class DecodeException extends IllegalStateException {

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
