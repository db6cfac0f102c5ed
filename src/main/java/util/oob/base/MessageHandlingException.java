package util.oob.base;

import com.welrotec.idp.mobile.oob.OobException;

/**
 * An {@link OobException} with code 5019, raised when a message cannot be handled.
 */
public class MessageHandlingException extends OobException {
    public MessageHandlingException(Throwable cause, String message) {
        super(5019, cause, message);
    }

    public MessageHandlingException(String message) {
        super(5019, message);
    }
}
