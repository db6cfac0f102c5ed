/*
 * Encodes an outgoing message as JSON bytes. serialize renders the message with the shared Gson
 * instance and encodes it with a charset whose name decodeString recovers from a fixed char string
 * and the salt. A charset failure becomes an OobException, whose text comes from an accessor on
 * the exception looked up through decodeName, which reads keyBytes.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.oob.serial.GsonProvider;

public class TextMessageEncoder implements OobOutgoingMessageHandler {
    // Counters updated on each call; they do not affect the output.
    private static int sequence = 0;
    private static int lastSequence = 1;
    private static long salt = -3135747837053730264L;

    @Override
    public byte[] serialize(OobOutgoingMessage outMessage) throws OobException {
        lastSequence = (sequence + 35) % 128;
        String gsonMessage = GsonProvider.getGson().toJson(outMessage);

        byte[] bytes;
        try {
            // getBytes throws UnsupportedEncodingException when the decoded name is not a
            // supported charset.
            bytes = gsonMessage.getBytes(decodeString("\u31f7\ub38a\ue192\u178b\u45d9\u7bc3").intern());
        } catch (UnsupportedEncodingException e) {
            String text;
            try {
                // the exception's accessor is looked up by a decoded name
                byte first = (byte) 0;
                byte second = (byte) first;
                text = (String) UnsupportedEncodingException.class
                        .getMethod(decodeName(first, second, (byte) second), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                // The cause of an InvocationTargetException is rethrown; otherwise the caught
                // throwable itself is rethrown.
                throw rethrow(cause != null ? cause : t);
            }
            throw new OobException(e, text);
        }

        lastSequence = (sequence + 5) % 128;
        return bytes;
    }

    private static String decodeString(String str) {
        Object source = str;
        if(str != null) {
            sequence = (lastSequence + 65) % 128;
            source = str.toCharArray();
            lastSequence = (sequence + 75) % 128;
        }

        char[] enc = (char[]) source;
        // The first char serves only as the key; a 6-char input yields a 5-char result.
        char keyChar = (char) enc[0];
        char[] dec = new char[enc.length-1];

        for (int i = 1; !(i >= enc.length); i++) {
            final char charKey = keyChar;
            // charKey * i is an int, XOR with the long salt widens it, and the char cast keeps
            // only the low 16 bits.
            dec[i - 1] = (char) (enc[i] ^ (charKey * i) ^ salt);
        }

        return new String(dec);
    }

    public static final int MAX_SIZE = 112;
    public static byte [] keyBytes = null;

    static {
        
        // The static block follows the null initializer, so this assignment is the value that
        // stays.
        keyBytes = new byte[]{62, 31, 98, -106, 5, 22, -32, 31, 21, 7, -11, 13, 5};
        
    }

    // Builds a name from running sums over the key table.
    private static String decodeName(byte i, byte j, byte k){
        byte[] key = keyBytes;

        // With all three arguments 0 the name has 10 bytes and uses key[4] through key[12].
        int length = 10 + (j * 3);
        int pos = 4 - (i * 2);
        int pos1 = 0x67 + (k * 4);
        byte[] secretKeyBytes = new byte[length];
        int strInd = length - 1;
        int step;
        int start;
        if ((key == null)) {
            step = strInd;
            start = 0;
            pos1 = pos;
        } else {
            secretKeyBytes[0] = (byte) pos1;
            if (strInd == 0) {
                return new String(secretKeyBytes, 0);
            }
            start = 1;
            // Each later byte adds the previous key entry minus 7 to the running value, and the
            // result wraps to a byte when stored.
            step = key[pos];
        }
        while (true) {
            pos++;
            pos1 += step - 7;
            secretKeyBytes[start] = (byte) pos1;
            if (start == strInd) {
                break;
            }
            start++;
            step = key[pos];
        }
        return new String(secretKeyBytes, 0);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
