/*
 * Converts bytes to and from hex text; each byte is written as two digits, high nibble first.
 */
package util.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hexadecimal codec: two lower-case hex digits per byte.
 */
public class StringCodec implements Codec {
    private static final byte[] DIGITS = "0123456789abcdef".getBytes();

    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        for (int i = off; i < off + length; i++) {
            int v = data[i] & 0xff;
            out.write(DIGITS[v >>> 4]);
            out.write(DIGITS[v & 0xf]);
        }
        return length * 2;
    }

    @Override
    public int decodeString(String data, OutputStream out) throws IOException {
        int count = 0;
        int high = -1;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            // Character.digit accepts upper and lower case, so "A5" and "a5" both decode to 0xA5.
            // Whitespace is skipped even between the two digits of one byte.
            int v = Character.digit(c, 16);
            if (v < 0) {
                throw new IOException("invalid characters encountered in Hex data");
            }
            if (high < 0) {
                high = v;
            } else {
                out.write((high << 4) | v);
                high = -1;
                count++;
            }
        }
        // A trailing single digit throws, but the bytes before it have already been written to
        // out.
        if (high >= 0) {
            throw new IOException("odd number of characters in Hex data");
        }
        return count;
    }
}
