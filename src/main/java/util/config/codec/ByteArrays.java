package util.config.codec;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Null-safe helpers for byte and int arrays: copy, compare, hash, wipe.
 */
public final class ByteArrays
{
    private ByteArrays()
    {
    }

    /** A copy of the array, or null for null. */
    public static byte[] copy(byte[] data)
    {
        return data == null ? null : data.clone();
    }

    public static boolean equals(byte[] a, byte[] b)
    {
        return Arrays.equals(a, b);
    }

    /** Compares without stopping at the first difference; false when either is null. */
    public static boolean constantTimeEquals(byte[] a, byte[] b)
    {
        if (a == null || b == null)
        {
            return false;
        }
        return MessageDigest.isEqual(a, b);
    }

    public static int hash(byte[] data)
    {
        return Arrays.hashCode(data);
    }

    /** Hash of data[offset, offset + length). */
    public static int hashCode(int[] data, int offset, int length)
    {
        int hash = length + 1;
        for (int i = offset; i < offset + length; i++)
        {
            hash = hash * 31 + data[i];
        }
        return hash;
    }

    /** Overwrites the array with zeros; null is ignored. */
    public static void wipe(byte[] data)
    {
        if (data != null)
        {
            Arrays.fill(data, (byte) 0);
        }
    }
}
