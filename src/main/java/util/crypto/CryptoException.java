/*
 * Checked exception that RsaCipher raises, holding a message and the underlying cause.
 */
package util.crypto;

public class CryptoException extends Exception
{
    public CryptoException() {
        super();
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
