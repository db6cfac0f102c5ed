/*
 * Writes an int into four bytes of out starting at offset, most significant byte first; for
 * example, 0x01020304 becomes the bytes 01 02 03 04.
 */
package util.digest.sha2;

/**
 * Big-endian packing of ints into byte arrays.
 */
final class Bytes
{
    private Bytes()
    {
    }

    static void putInt(int value, byte[] out, int offset)
    {
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }
}
