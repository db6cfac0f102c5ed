package util.crypto.token;

public class CryptoException extends Exception
{
    public CryptoException()
    {
        super();
    }
    
    public CryptoException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CryptoException(String message)
    {
        super(message);
    }
}
