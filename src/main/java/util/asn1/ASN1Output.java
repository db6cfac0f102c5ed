package util.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes BER/DER encodings (identifier, length and content octets) to a stream.
 */
public class ASN1Output
{
    private final OutputStream out;

    public ASN1Output(OutputStream out)
    {
        this.out = out;
    }

    void writeByte(int b) throws IOException
    {
        out.write(b);
    }

    void writeBytes(byte[] bytes) throws IOException
    {
        out.write(bytes);
    }

    /** Writes a definite length field. */
    void writeLength(int length) throws IOException
    {
        if (length < 0x80)
        {
            out.write(length);
            return;
        }
        int size = ASN1Length.sizeOf(length) - 1;
        out.write(0x80 | size);
        for (int shift = (size - 1) * 8; shift >= 0; shift -= 8)
        {
            out.write(length >>> shift);
        }
    }

    /** Writes the identifier octets: class/constructed flags plus the tag number. */
    void writeIdentifier(int flags, int tag) throws IOException
    {
        if (tag < 31)
        {
            out.write(flags | tag);
            return;
        }
        out.write(flags | 0x1f);
        int size = ASN1Length.identifierSize(tag) - 1;
        for (int i = size - 1; i >= 0; i--)
        {
            int part = (tag >>> (7 * i)) & 0x7f;
            out.write(i == 0 ? part : part | 0x80);
        }
    }

    /** Writes a universal primitive: one-byte tag, length, content. */
    void writeTagged(int tag, byte[] content) throws IOException
    {
        out.write(tag);
        writeLength(content.length);
        out.write(content);
    }
}
