package util.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the encodable ASN.1 objects. Two primitives are equal when equalsValue says so.
 */
public abstract class ASN1Primitive implements ASN1Value, ASN1Typed, ASN1Element
{
    abstract boolean isConstructed();

    abstract int encodedLength();

    abstract void encode(ASN1Output out) throws IOException;

    abstract boolean equalsValue(ASN1Primitive other);

    @Override
    public abstract int hashCode();

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        return obj instanceof ASN1Primitive && equalsValue((ASN1Primitive) obj);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return this;
    }

    /** The encoding of this object; the encoding name is not used, one encoding is written. */
    @Override
    public byte[] encodeWith(String encoding) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(encodedLength());
        encode(new ASN1Output(buffer));
        return buffer.toByteArray();
    }
}
