package util.crypto.codec;

/**
 * Big-endian packing of numbers into byte arrays.
 */
public final class Bytes
{
    private Bytes()
    {
    }

    /** Writes value as 8 big-endian bytes to dst at off. */
    public static void putLong(long value, byte[] dst, int off)
    {
        for (int i = 0; i < 8; i++)
        {
            dst[off + i] = (byte) (value >>> (56 - 8 * i));
        }
    }
}
