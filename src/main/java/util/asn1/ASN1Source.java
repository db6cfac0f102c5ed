package util.asn1;

import java.io.IOException;

/**
 * Gives an ASN.1 object read from a stream: createObject() may throw IOException,
 * readObject() wraps it in an ASN1Exception.
 */
public interface ASN1Source
{
    ASN1Primitive createObject() throws IOException;

    ASN1Primitive readObject();
}
