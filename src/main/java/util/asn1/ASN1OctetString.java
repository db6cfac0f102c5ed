package util.asn1;

import java.io.IOException;

import util.config.codec.ByteArrays;
import util.config.codec.ByteStrings;

public class ASN1OctetString extends ASN1Primitive
{
    private byte[] content;

    /* package */ASN1OctetString(byte[] content)
    {
        this.content = content;
    }

    @Override
    /* package */int encodedLength()
    {
        int length = content.length;
        return 1 + ASN1Length.sizeOf(length) + length;
    }

    @Override
    /* package */void encode(ASN1Output out)
        throws IOException
    {
        out.writeByte(23);
        int length = content.length;
        out.writeLength(length);
        for (int i = 0; i != length; i++)
        {
            out.writeByte(content[i]);
        }
    }

    @Override
    /* package */boolean equalsValue(ASN1Primitive other)
    {
        if ((other instanceof ASN1OctetString) == false)
        {
            return false;
        }

        return ByteArrays.equals(content, ((ASN1OctetString) other).content);
    }

    @Override
    public int hashCode()
    {
        return ByteArrays.hash(content);
    }

    @Override
    public String toString()
    {
        return ByteStrings.toHex(content);
    }

    @Override
    /* package */boolean isConstructed()
    {
        return false;
    }
}
