/*
 * Encodes an application-class ASN.1 object: an identifier carrying the tag number, then a
 * definite length, then the stored content bytes written unchanged. equals and hashCode both use
 * the constructed flag, the tag and the content bytes, so equal objects hash alike.
 */
package util.asn1;

import java.io.IOException;
import java.util.Arrays;

/**
 * An application-class object: a tag number with already encoded content,
 * primitive or constructed.
 */
public class ASN1Tagged extends ASN1Primitive
{
    protected final boolean constructed;
    protected final int tag;
    protected final byte[] content;

    public ASN1Tagged(boolean constructed, int tag, byte[] content)
    {
        this.constructed = constructed;
        this.tag = tag;
        this.content = content;
    }

    @Override
    boolean isConstructed()
    {
        return constructed;
    }

    @Override
    int encodedLength()
    {
        // Example: tag 5 with 3 content bytes gives 1 + 1 + 3 = 5 bytes; from tag 31 up the
        // identifier takes two or more bytes.
        return ASN1Length.identifierSize(tag) + ASN1Length.sizeOf(content.length) + content.length;
    }

    @Override
    void encode(ASN1Output out) throws IOException
    {
        // 0x40 selects the application class; 0x60 adds the constructed bit 0x20.
        out.writeIdentifier(constructed ? 0x60 : 0x40, tag);
        out.writeLength(content.length);
        out.writeBytes(content);
    }

    @Override
    boolean equalsValue(ASN1Primitive other)
    {
        if (!(other instanceof ASN1Tagged))
        {
            return false;
        }
        ASN1Tagged that = (ASN1Tagged) other;
        return constructed == that.constructed && tag == that.tag && Arrays.equals(content, that.content);
    }

    @Override
    public int hashCode()
    {
        return (constructed ? 1 : 0) ^ tag ^ Arrays.hashCode(content);
    }
}
