/*
 * Turns an outgoing message into bytes: the shared Gson instance renders it as JSON, and the text
 * is encoded with a charset whose name decodeString builds at run time. If that charset is
 * unsupported, the exception's text is fetched reflectively through a method name built by
 * decodeName and wrapped in an OobException. Any failure in that lookup escapes unchecked through
 * rethrow.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.ciphers.CharCipher;
import util.oob.serial.GsonProvider;

/**
 * Serializer for outgoing messages.
 */
public class TextMessageSerializer implements OobOutgoingMessageHandler {
    @Override
    public byte[] serialize(final OobOutgoingMessage message) throws OobException {
        // Both counters stay in the range 0 to 127 because of the modulo 128.
        lastSequence = (sequence + 71) % 128;

        String gsonMessage = GsonProvider.getGson().toJson(message);

        byte[] bytes;
        try {
            // getBytes with a charset name throws the checked UnsupportedEncodingException when
            // the name is unknown, which is what the catch below handles.
            bytes = gsonMessage.getBytes(decodeString("\u6251\uf363\u6204\u4334\ud598\ud4b5\ua265\ub5d8\uc491").intern());
        } catch (UnsupportedEncodingException e) {
            String text;
            try {
                // the exception's accessor is looked up by a decoded name
                byte first = (byte) 0;
                // The arguments work out to decodeName(0, -1, 0), which produces a 10-byte name.
                byte second = (byte) (first - 1);
                text = (String) UnsupportedEncodingException.class
                        .getMethod(decodeName(first, second, (byte) (second + 1)), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable t) {
                // Method.invoke wraps anything the called method throws in an
                // InvocationTargetException, so its cause is unwrapped; any other failure is
                // rethrown as it is.
                Throwable cause = t.getCause();
                throw rethrow(cause != null ? cause : t);
            }
            throw new OobException(e, text);
        }

        lastSequence = (sequence + 97) % 128;
        return bytes;
    }

    // Counters updated on each call; they do not affect the output.
    private static int sequence = 0;
    private static int lastSequence = 1;
    private static long salt = -729375881692336125L;

    private static String decodeString(String str) {
        Object source = str;
        if ((str != null)) {
            sequence = (lastSequence + 87) % 128;
            source = str.toCharArray();
        }

        char[] charEncoding = CharCipher.transform(salt, (char[]) source);

        // The first four chars act as a repeating key: each later char is XORed with one of them
        // and with (i - 4) * salt truncated to a char, and the key chars are dropped from the
        // result.
        for (int i = 4; !(i >= charEncoding.length); i++) {
            charEncoding[i] = (char) (charEncoding[i] ^ charEncoding[i % 4] ^ ((i - 4) * salt));
            lastSequence = (sequence + 63) % 128;
        }

        return new String(charEncoding, 4, charEncoding.length - 4);
    }

    public static final int LIMIT = 168;
    public static byte [] keyBytes = null;

    static {
        
        keyBytes = new byte[]{51, -88, 4, -115, 5, 22, -32, 31, 21, 7, -11, 13, 5};
        
    }

    // Builds a name from running sums over the key table.
    private static String decodeName(int i, byte j, int k) {
        // With the call's arguments, start is 3 and pos is 103, so the loop reads key indices 4
        // through 12 and stays inside the 13-entry table.
        int start = j + 4;
        int pos = 103 + (i * 3);
        byte[] key = keyBytes;
        byte[] secretKeyBytes = new byte[(5 + k) * 2];
        int strInd = secretKeyBytes.length - 1;
        int i1 = 0;
        if ((key == null)) {
            pos += start - 7;
        }
        while (true) {
            secretKeyBytes[i1] = (byte) pos;
            start++;
            if (i1 == strInd) {
                // The String(byte[], int) constructor uses each byte as the low eight bits of a
                // char, with a high byte of 0.
                return new String(secretKeyBytes, 0);
            }
            i1++;
            pos += key[start] - 7;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so a checked throwable passes undeclared, and
        // the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
