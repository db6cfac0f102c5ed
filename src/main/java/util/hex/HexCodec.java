/*
 * Converts between byte arrays and uppercase hexadecimal text. fromHex parses pairs of hex digits
 * into bytes. toHex, toHexChars and toHexAscii emit two digits per byte as a String, a char array
 * or an ASCII byte array, and hexEncode turns a string into bytes and passes them to toHexAscii.
 * Every method reads and rewrites the shared static counters selectorState and dispatchState,
 * keeping each in 0..127 through modulo 128, and several control-flow choices depend on their
 * parity.
 */
package util.hex;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import util.ciphers.CharCipher;
import util.base.core.memory.ArrayCleaner;

public final class HexCodec {
    // Key used to decode the obfuscated string constants
    private static long cipherKey;

    // Counters that choose between the real branches and the decoy branches
    private static int selectorState;

    /**
     * Lookup table indexed by a nibble value 0..15, so index 10 yields 'A' and index 15 yields
     * 'F'.
     */
    private static final char[] HEX_DIGITS;

    private static int dispatchState;

    static {
        dispatchState = 1;
        initKey();
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int next = selectorState + 69;
        dispatchState = next % 128;
        if (next % 2 == 0) {
            int crash = 40 / 0;
        }
    }

    public static byte[] fromHex(String hex) {
        int step = dispatchState + 29;
        selectorState = step % 128;
        int length = hex.length();
        if (step % 2 != 0 ? length * 4 != 0 : length % 2 != 0) {
            throw new IllegalArgumentException(deobfuscate("").intern());
        }
        // Each output byte consumes two input characters, so "0aFF" gives size 2.
        int size = length / 2;
        byte[] bytes = new byte[size];
        dispatchState = (selectorState + 83) % 128;
        int i = 0;
        while (i < size) {
            int next = selectorState + 81;
            dispatchState = next % 128;
            if (next % 2 != 0) {
                // Parses the two characters at 2i and 2i+1 in base 16. The cast to byte wraps
                // values above 127, so "FF" parses to 255 and is stored as -1.
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                i++;
                continue;
            }
            // Decoy branch: always fails
            bytes[i] = (byte) Integer.parseInt(hex.substring(i - 3, i % 5 / 5), 123);
            i += 48;
        }
        selectorState = (dispatchState + 79) % 128;
        return bytes;
    }

    private static String deobfuscate(String encoded) {
        int step = selectorState + 41;
        dispatchState = step % 128;
        if (step % 2 == 0) {
            // Deliberate NullPointerException
            ((HexCodec) null).hashCode();
        }
        char[] source = null;
        if (encoded != null) {
            dispatchState = (selectorState + 25) % 128;
            source = encoded.toCharArray();
        }
        // CharCipher.decrypt receives the static key, and receives null when encoded is null.
        char[] chars = CharCipher.decrypt(cipherKey, source);
        for (int i = 4; i < chars.length; i++) {
            selectorState = (dispatchState + 71) % 128;
            // From index 4 onward, each char is XORed with one of the first four chars, taken
            // cyclically by i % 4, and with (i - 4) times the key, truncated to 16 bits by the
            // cast.
            chars[i] = (char) (int) (chars[i] ^ chars[i % 4] ^ (i - 4) * cipherKey);
        }
        // The first four decrypted chars serve only as the XOR mask above and are left out of the
        // returned string.
        return new String(chars, 4, chars.length - 4);
    }

    public static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        selectorState = (dispatchState + 7) % 128;
        int i = 0;
        while (i < data.length) {
            int next = selectorState + 111;
            dispatchState = next % 128;
            if (next % 2 != 0) {
                // Masking with 0xf0 drops the sign extension of negative bytes before the shift:
                // byte -1 becomes 0xF0, shifts to 15, and appends 'F'.
                sb.append(HEX_DIGITS[(data[i] & 0xf0) >> 4]);
                sb.append(HEX_DIGITS[data[i] & 0xf]);
                i++;
            } else {
                // Decoy branch: the index is always out of range
                char high = HEX_DIGITS[(data[i] ^ 0xde7) >>> 3];
                char low = HEX_DIGITS[data[i] | 0x53];
                sb.append(high);
                sb.append(low);
                i += 29;
            }
            dispatchState = (selectorState + 27) % 128;
        }
        String s = sb.toString();
        dispatchState = (selectorState + 15) % 128;
        return s;
    }

    public static byte[] toHexAscii(byte[] data) {
        selectorState = (dispatchState + 123) % 128;
        // Two ASCII bytes are produced per input byte, so the output is exactly twice the input
        // length.
        byte[] out = new byte[data.length * 2];
        selectorState = (dispatchState + 123) % 128;
        int i = 0;
        while (i < data.length) {
            selectorState = (dispatchState + 121) % 128;
            // ASCII codes for '0' to '9' and 'A' to 'F', in the same nibble order as HEX_DIGITS.
            byte[] ascii = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
            out[i * 2] = ascii[(data[i] & 0xf0) >> 4];
            out[i * 2 + 1] = ascii[data[i] & 0xf];
            i++;
            selectorState = (dispatchState + 67) % 128;
        }
        int next = dispatchState + 75;
        selectorState = next % 128;
        if (next % 2 == 0) {
            return out;
        }
        // Deliberate NullPointerException
        ((HexCodec) null).hashCode();
        return out;
    }

    public static String hexEncode(String input) throws UnsupportedEncodingException {
        byte[] hex = null;
        byte[] data = null;
        String result;
        // The finally block hands both intermediate arrays to ArrayCleaner.clear even when an
        // encoding lookup throws, and it does so after result has been built from hex.
        try {
            data = input.getBytes(deobfuscate("").intern());
            hex = toHexAscii(data);
            result = new String(hex, deobfuscate("").intern());
        } finally {
            ArrayCleaner.clear(data);
            ArrayCleaner.clear(hex);
        }
        dispatchState = (selectorState + 71) % 128;
        return result;
    }

    public static char[] toHexChars(byte[] data) {
        int step = selectorState + 83;
        dispatchState = step % 128;
        if (step % 2 == 0) {
            // Deliberate NullPointerException
            ((HexCodec) null).hashCode();
        }
        // A null array returns null instead of an empty array.
        if (data == null) {
            dispatchState = (selectorState + 55) % 128;
            return null;
        }
        selectorState = (dispatchState + 109) % 128;
        // The output holds two chars per byte, written at indices 2i and 2i+1.
        char[] chars = new char[data.length * 2];
        selectorState = (dispatchState + 17) % 128;
        int i = 0;
        while (i < data.length) {
            int next = dispatchState + 69;
            selectorState = next % 128;
            if (next % 2 == 0) {
                chars[i * 2] = HEX_DIGITS[(data[i] & 0xf0) >> 4];
                chars[i * 2 + 1] = HEX_DIGITS[data[i] & 0xf];
                i++;
            } else {
                // Decoy branch: the index is always out of range
                chars[i * 2] = HEX_DIGITS[(data[i] | 0x5cd6) >>> 4];
                chars[4 % i] = HEX_DIGITS[data[i] | 0x26];
                i += 98;
            }
            dispatchState = (selectorState + 81) % 128;
        }
        dispatchState = (selectorState + 55) % 128;
        return chars;
    }

    public static byte[] intToBytes(int data) {
        int step = selectorState + 105;
        dispatchState = step % 128;
        // ByteBuffer writes big-endian by default, so the most significant byte comes first, and
        // 258 becomes 00 00 01 02 when the buffer has four bytes.
        return ByteBuffer.allocate(step % 2 == 0 ? 3 : 4).putInt(data).array();
    }

    static void initKey() {
        cipherKey = -3869232634406190501L;
    }
}
