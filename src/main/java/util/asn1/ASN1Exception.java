package util.asn1;

/**
 * Unchecked failure while encoding or parsing ASN.1 data.
 */
public class ASN1Exception extends IllegalStateException
{
    public ASN1Exception(String message, Throwable cause)
    {
        super(message, cause);
    }
}
