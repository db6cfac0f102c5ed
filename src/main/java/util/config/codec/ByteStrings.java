package util.config.codec;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between bytes and text.
 */
public final class ByteStrings
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteStrings()
    {
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] data)
    {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++)
        {
            out[2 * i] = HEX[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    /** Bytes read as ASCII text (one char per byte). */
    public static String fromBytes(byte[] data)
    {
        return new String(data, StandardCharsets.US_ASCII);
    }
}
