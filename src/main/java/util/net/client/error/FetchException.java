package util.net.client.error;

/**
 * Raised when a network request fails: the connection, the transport or the reply.
 * The underlying failure, if any, is kept as the cause.
 */
public class FetchException extends Exception {

    public FetchException(String message) {
        super(message);
    }

    public FetchException(String message, Throwable cause) {
        super(message, cause);
    }

    public FetchException(Throwable cause) {
        super(cause);
    }
}
