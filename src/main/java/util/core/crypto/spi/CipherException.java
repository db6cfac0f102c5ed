package util.core.crypto.spi;

/**
 * A cipher could not process its input: bad padding, a wrong length, or a failure of the
 * underlying engine.
 */
public class CipherException extends Exception
{
    public CipherException(String message)
    {
        super(message);
    }

    public CipherException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
