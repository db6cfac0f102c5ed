package util.asn1;

import java.io.IOException;

/**
 * An ASN.1 object that encodes itself to bytes in a named encoding (BER, DER...).
 */
public interface ASN1Element
{
    byte[] encodeWith(String encoding) throws IOException;
}
