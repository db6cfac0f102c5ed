/*
 * Unchecked exception for crypto errors; the two-argument constructor hands its arguments to the
 * parent in cause-then-message order.
 */
package util.crypto2;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class CryptoRuntimeException extends IdpRuntimeException {
    
    public CryptoRuntimeException() {}
    
    public CryptoRuntimeException(String message, Throwable cause)
    {
        super(cause, message);
    }

    public CryptoRuntimeException(String message)
    {
        super(message);
    }
}
