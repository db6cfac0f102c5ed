/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package util.errors2;

public class ApplicationException extends Exception {

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
