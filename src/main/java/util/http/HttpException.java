/*
 * Checked exception carrying a message and an optional cause, declared by the client factory.
 */
package util.http;

public final class HttpException extends Exception {

    public HttpException(final String message) {

        super(message);
    }



    public HttpException(final String message, final Throwable throwable) {

        super(message, throwable);
    }
}
