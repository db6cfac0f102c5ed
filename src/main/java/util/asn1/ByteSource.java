package util.asn1;

import java.io.IOException;

/**
 * Reads the child objects of a constructed ASN.1 object.
 */
public interface ByteSource
{
    ASN1Vector read() throws IOException;
}
