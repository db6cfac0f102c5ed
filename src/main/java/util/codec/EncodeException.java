package util.codec;

/**
 * Raised when bytes cannot be encoded.
 */
public class EncodeException extends IllegalStateException {

    public EncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
