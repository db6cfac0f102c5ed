package util.secure.buffer;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

/**
 * Argument checks and byte-array helpers shared across the SDK:
 * null/empty checks, copying, concatenation and wiping of secret buffers.
 */
public final class Preconditions
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private Preconditions()
    {
    }

    /** Throws NullPointerException when any of the given values is null. */
    public static void checkNotNull(Object... values)
    {
        if (values == null)
        {
            throw new NullPointerException();
        }
        for (Object value : values)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
        }
    }

    /** Same check as checkNotNull. */
    public static void requireNonNull(Object... values)
    {
        checkNotNull(values);
    }

    /** Same check as checkNotNull. */
    public static void require(Object... values)
    {
        checkNotNull(values);
    }

    /** Same check as checkNotNull. */
    public static void check(Object... values)
    {
        checkNotNull(values);
    }

    /** Same check as checkNotNull. */
    public static void validate(Object... values)
    {
        checkNotNull(values);
    }

    /** Throws NullPointerException when the array or one of its elements is null. */
    public static void checkNoNullElements(Object[] values)
    {
        checkNotNull(values);
    }

    /** Throws when a value is null, IllegalArgumentException when it is empty. */
    public static void checkNotEmpty(String... values)
    {
        checkNotNull((Object[]) values);
        for (String value : values)
        {
            if (value.isEmpty())
            {
                throw new IllegalArgumentException();
            }
        }
    }

    /** Overwrites each given array with zeros; null arrays are skipped. */
    public static void wipe(byte[]... arrays)
    {
        if (arrays == null)
        {
            return;
        }
        for (byte[] array : arrays)
        {
            if (array != null)
            {
                Arrays.fill(array, (byte) 0);
            }
        }
    }

    /** Overwrites each given array with zeros; null arrays are skipped. */
    public static void wipe(char[]... arrays)
    {
        if (arrays == null)
        {
            return;
        }
        for (char[] array : arrays)
        {
            if (array != null)
            {
                Arrays.fill(array, '\0');
            }
        }
    }

    /** Same as wipe. */
    public static void wipeAll(byte[]... arrays)
    {
        wipe(arrays);
    }

    /** Same as wipe for one array. */
    public static void clear(byte[] array)
    {
        wipe(array);
    }

    /** Same as wipe for one array. */
    public static void zeroize(byte[] array)
    {
        wipe(array);
    }

    /** Fills the array with random bytes from a strong source. */
    public static void fill(byte[] array)
    {
        if (array != null)
        {
            RANDOM.nextBytes(array);
        }
    }

    /** System.arraycopy. */
    public static void copy(byte[] src, int srcPos, byte[] dest, int destPos, int length)
    {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /** System.arraycopy. */
    public static void arrayCopy(byte[] src, int srcPos, byte[] dest, int destPos, int length)
    {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /** Copy of array[from, to). */
    public static byte[] copyOfRange(byte[] array, int from, int to)
    {
        return Arrays.copyOfRange(array, from, to);
    }

    /** Copy of array[from, to). */
    public static byte[] copyRange(byte[] array, int from, int to)
    {
        return Arrays.copyOfRange(array, from, to);
    }

    /** XOR of two arrays, as long as the shorter one; null when either is null. */
    public static byte[] mix(byte[] a, byte[] b)
    {
        if (a == null || b == null)
        {
            return null;
        }
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** UTF-8 bytes of the text, or null for null. */
    public static byte[] toBytes(String text)
    {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Joins the parts into one array and writes the length of each part into lengths
     * (lengths may be longer than parts). Returns null when parts is null.
     */
    public static byte[] concatenate(byte[][] parts, int[] lengths)
    {
        if (parts == null)
        {
            return null;
        }
        int total = 0;
        for (byte[] part : parts)
        {
            total += part == null ? 0 : part.length;
        }
        byte[] out = new byte[total];
        int pos = 0;
        for (int i = 0; i < parts.length; i++)
        {
            int len = parts[i] == null ? 0 : parts[i].length;
            if (len > 0)
            {
                System.arraycopy(parts[i], 0, out, pos, len);
            }
            lengths[i] = len;
            pos += len;
        }
        return out;
    }

    /** UTF-8 bytes of the strings joined together; the byte length of each is written into lengths. */
    public static byte[] packStrings(String[] strings, int[] lengths)
    {
        byte[][] parts = new byte[strings.length][];
        for (int i = 0; i < strings.length; i++)
        {
            parts[i] = toBytes(strings[i]);
        }
        byte[] out = concatenate(parts, lengths);
        wipe(parts);
        return out;
    }

    /** Decodes Base64 text (read in the given charset) into a new SecureBuffer; null for null. */
    public static SecureByteArray decodeSecure(String base64, String charsetName)
    {
        if (base64 == null)
        {
            return null;
        }
        byte[] raw;
        try
        {
            raw = base64.getBytes(charsetName);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(e);
        }
        byte[] decoded = Base64.getMimeDecoder().decode(raw);
        wipe(raw);
        return new SecureBuffer(decoded, true);
    }
}
