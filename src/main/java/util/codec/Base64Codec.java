/*
 * Encodes bytes to Base64 text in 3-byte groups and decodes text back, writing into the given
 * stream. decodingTable is the inverse of encodingTable and has to be rebuilt whenever a subclass
 * changes that table.
 */
package util.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 codec (RFC 4648 alphabet, '=' padding). Subclasses may swap the last two
 * characters and the padding, then call {@link #initDecodingTable()}.
 */
public class Base64Codec implements Codec {
    protected final byte[] encodingTable =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    protected byte padding = (byte) '=';
    protected final byte[] decodingTable = new byte[128];

    public Base64Codec() {
        initDecodingTable();
    }

    protected void initDecodingTable() {
        for (int i = 0; i < decodingTable.length; i++) {
            // 0xff stored in a byte reads back as -1, which decodeString treats as an invalid
            // character.
            decodingTable[i] = (byte) 0xff;
        }
        for (int i = 0; i < encodingTable.length; i++) {
            // Indexes by character code, so every table character must be below 128.
            decodingTable[encodingTable[i]] = (byte) i;
        }
    }

    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        int end = off + length;
        // full marks the end of the whole 3-byte groups; the remaining 0 to 2 bytes are handled
        // with padding below.
        int full = off + length / 3 * 3;
        int i = off;
        for (; i < full; i += 3) {
            int v = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            out.write(encodingTable[(v >>> 18) & 0x3f]);
            out.write(encodingTable[(v >>> 12) & 0x3f]);
            out.write(encodingTable[(v >>> 6) & 0x3f]);
            out.write(encodingTable[v & 0x3f]);
        }
        int rest = end - i;
        if (rest == 1) {
            int v = (data[i] & 0xff) << 16;
            out.write(encodingTable[(v >>> 18) & 0x3f]);
            out.write(encodingTable[(v >>> 12) & 0x3f]);
            out.write(padding);
            out.write(padding);
        } else if (rest == 2) {
            int v = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
            out.write(encodingTable[(v >>> 18) & 0x3f]);
            out.write(encodingTable[(v >>> 12) & 0x3f]);
            out.write(encodingTable[(v >>> 6) & 0x3f]);
            out.write(padding);
        }
        // Counts padded output: 2 input bytes give (2 + 2) / 3 * 4 = 4 characters.
        return (length + 2) / 3 * 4;
    }

    @Override
    public int decodeString(String data, OutputStream out) throws IOException {
        int count = 0;
        int bits = 0;
        int filled = 0;
        boolean padded = false;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            // Once padding is seen, only whitespace or more padding may follow; any other
            // character throws below.
            if (c == (char) (padding & 0xff)) {
                padded = true;
                continue;
            }
            int v = c < decodingTable.length ? decodingTable[c] : -1;
            if (padded || v < 0) {
                throw new IOException("invalid characters encountered in base64 data");
            }
            bits = (bits << 6) | v;
            filled++;
            if (filled == 4) {
                // write keeps the low 8 bits, so the 24 bits go out as three bytes, high to low.
                out.write(bits >>> 16);
                out.write(bits >>> 8);
                out.write(bits);
                count += 3;
                bits = 0;
                filled = 0;
            }
        }
        // One leftover character holds only 6 bits, less than a byte. Two leave 12 bits, whose top
        // 8 form one byte, and three leave 18 bits, which form two bytes.
        if (filled == 1) {
            throw new IOException("invalid base64 data length");
        } else if (filled == 2) {
            out.write(bits >>> 4);
            count += 1;
        } else if (filled == 3) {
            out.write(bits >>> 10);
            out.write(bits >>> 2);
            count += 2;
        }
        return count;
    }
}
