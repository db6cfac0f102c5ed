package util.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts bytes to a text encoding and back, writing the result to a stream.
 */
public interface Codec {

    /** Encodes length bytes of data from off; returns the number of bytes written. */
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    /** Decodes length bytes of encoded data from off, skipping whitespace; returns the bytes written. */
    default int decode(byte[] data, int off, int length, OutputStream out) throws IOException {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[off + i] & 0xff);
        }
        return decodeString(new String(chars), out);
    }

    /** Decodes the encoded text, skipping whitespace; returns the number of bytes written. */
    int decodeString(String data, OutputStream out) throws IOException;
}
