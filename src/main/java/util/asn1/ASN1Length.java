package util.asn1;

/**
 * Sizes of BER/DER length fields.
 */
final class ASN1Length
{
    private ASN1Length()
    {
    }

    /** Number of bytes the definite length field for the given length takes. */
    static int sizeOf(int length)
    {
        if (length < 0x80)
        {
            return 1;
        }
        int count = 1;
        int value = length;
        while ((value >>>= 8) != 0)
        {
            count++;
        }
        return count + 1;
    }

    /** Number of bytes the identifier for the given tag number takes. */
    static int identifierSize(int tag)
    {
        if (tag < 31)
        {
            return 1;
        }
        int count = 1;
        int value = tag;
        while ((value >>>= 7) != 0)
        {
            count++;
        }
        return count + 1;
    }
}
