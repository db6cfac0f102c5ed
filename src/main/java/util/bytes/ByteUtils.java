package util.bytes;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import util.codec2.ProviderHolder;
import util.vault.VaultException;

/**
 * Low-level byte manipulation and sanitization utilities.
 */
public final class ByteUtils {

    private static char[] table = {};

    /**
     * Overwrites each of the given byte arrays with 0xFF.
     */
    public static void wipeAll(byte[]... arrays) {
        for (byte[] arr : arrays) {
            clearBytes(arr);
        }
    }

    /**
     * Overwrites a byte array with 0xFF; null is ignored.
     */
    public static void clearBytes(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) 0xFF;
        }
    }

    /**
     * Overwrites each non-null char array with the character 0xFF.
     */
    public static void wipeChars(char[]... charArrays) {
        for (int i = 0, idx = charArrays.length; i < idx; i++) {
            char[] charArr = charArrays[i];
            if (charArr != null) {
                for (int j = 0, n = charArr.length; j < n; j++) {
                    charArr[j] = (char) 255;
                }
            }
        }
    }

    /**
     * Checks if a byte array is null or empty.
     */
    public static boolean isEmpty(byte[] data) {
        if (data == null) {
            return true;
        }
        return data.length == 0;
    }

    /**
     * Performs bitwise XOR on two non-empty byte arrays of equal length.
     */
    public static byte[] xor(byte[] data, byte[] mask) throws IllegalArgumentException {
        if (isEmpty(data) || isEmpty(mask)) {
            throw new IllegalArgumentException(decodeText("", new int[]{}, false).intern());
        }
        if (!(data.length == mask.length)) {
            throw new IllegalArgumentException(decodeText("", new int[]{}, false).intern());
        }
        byte[] out = new byte[data.length];
        for (int i = 0, idx = out.length; i < idx; i++) {
            out[i] = (byte) (data[i] ^ mask[i]);
        }
        return out;
    }

    /**
     * Reorders bytes according to an index map.
     */
    public static byte[] gather(byte[] data, byte[] order) {
        byte[] out = new byte[data.length];
        for (int i = 0, n = order.length; i < n; i++) {
            out[i] = data[order[i]];
        }
        return out;
    }

    /**
     * Scatters bytes according to an index map.
     */
    public static byte[] scatter(byte[] data, byte[] order) {
        byte[] out = new byte[data.length];
        for (int i = 0, n = order.length; i < n; i++) {
            out[order[i]] = data[i];
        }
        return out;
    }

    /**
     * Decodes a string from the shared character table.
     */
    private static String decodeText(String text, int[] params, boolean reverse) {
        byte[] bits = null;
        if (!(text == null)) {
            try {
                bits = text.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }
        int offset = params[0], length = params[1], shift = params[2], rotation = params[3];
        char[] source = table, chars = new char[length];
        System.arraycopy(source, offset, chars, 0, length);
        if (bits != null) {
            char[] decoded = new char[length];
            char previous = 0;
            for (int v = 0; v < length; ++v) {
                boolean set = bits[v] == 1;
                if (set) {
                    decoded[v] = (char) ((chars[v] << 1) + 1 - previous);
                } else decoded[v] = (char) ((chars[v] << 1) - previous);
                previous = decoded[v];
            }
            chars = decoded;
        }
        if (!(rotation > 0)) {
        } else {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (!reverse) {
        } else {
            char[] reversed = new char[length];
            for (int k = 0; k < length; k++) {
                reversed[k] = chars[length - k - 1];
            }
            chars = reversed;
        }
        if (!(shift > 0)) {
        } else {
            for (int i = 0; i < length; i++) {
                chars[i] -= params[2];
            }
        }
        return new String(chars);
    }

    /**
     * Generates a random integer in the range [0, bound).
     */
    public static int randomIndex(int bound) throws VaultException {
        if (bound <= 0) {
            throw new VaultException(decodeText("", new int[]{}, true).intern());
        }
        byte[] seed = new byte[4];
        ProviderHolder.getProvider().accept(seed);
        int val = Math.abs(ByteBuffer.wrap(seed).getInt() % bound);
        return val;
    }

    /**
     * Shuffles a byte array in-place.
     */
    public static byte[] shuffle(byte[] buffer) throws VaultException {
        for (int i = 0, n = buffer.length; i < n; i++) {
            int j = randomIndex(n);
            byte tmp = buffer[i];
            buffer[i] = buffer[j];
            buffer[j] = tmp;
        }
        return buffer;

    }

    /**
     * Fills a byte array with an identity mapping (i -> i).
     */
    public static byte[] fillIdentity(byte[] result) {
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] = (byte) i;
        }
        return result;
    }

    /**
     * Converts a byte array to a char array.
     */
    public static char[] toChars(byte[] b) {
        char[] rv = new char[b.length];
        for (int i = 0, n = b.length; i < n; i++) {
            rv[i] = (char) b[i];
        }
        return rv;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
