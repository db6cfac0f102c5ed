/*
 * Converts OOB messages to and from bytes with the shared JsonMapper from GsonProvider, using a
 * charset name from decode in both directions. deserialize parses the bytes into MessageContent,
 * then checks the whole message and five header fields through HeaderUtils before returning it.
 * Parse errors become MessageHandlingException (code 5019), and encoding errors become
 * OobException, with detail text fetched through reflection. Every throwable passes on unchanged
 * through rethrow.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.oob.base.MessageHandlingException;
import util.oob.config.HeaderUtils;
import util.ciphers.CharCipher;
import util.sdk.oob.json.JsonMapper;
import util.sdk.oob.json.MessageParseException;
import util.oob.message.MessageContent;
import util.oob.serial.GsonProvider;

/**
 * Holds no instance fields; all state is static and set when the class loads.
 */
public class OobMessageCodec implements OobIncomingMessageHandler, OobOutgoingMessageHandler {

    public static byte[] decodeTable;

    public static int DECODE_OFFSET;

    /**
     * Used both as the CharCipher.apply key and as the per-position multiplier in decode's XOR
     * pass.
     */
    private static final long DECODE_KEY = 109880616170252970L;

    static {
        initDecodeTable();
    }

    @Override
    public OobIncomingMessage deserialize(String id, byte[] content) throws OobException {
        try {
            // The same label goes to every HeaderUtils check below, so all of them report it.
            final String checkLabel = decode("").intern();
            final MessageContent message;
            try {
                JsonMapper gson = GsonProvider.getGson();
                // An unknown charset name here raises UnsupportedEncodingException, which is
                // handled in the second catch.
                message = gson.fromJson(new String(content, decode("").intern()), MessageContent.class);
            } catch (MessageParseException e) {
                final String detail;
                try {
                    detail = (String) MessageParseException.class
                            .getMethod(decodeName(0, 0, 0), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable t) {
                    // Unwraps InvocationTargetException so that the exception from the called
                    // method is thrown rather than the reflection wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // A JSON failure is reported with code 5019 and keeps the parse exception as its
                // cause.
                throw new MessageHandlingException(e, detail);
            } catch (UnsupportedEncodingException e) {
                final String detail;
                try {
                    detail = (String) UnsupportedEncodingException.class
                            .getMethod(decodeName(0, 0, 0), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // An encoding failure becomes a plain OobException rather than the 5019 subclass.
                throw new OobException(e, detail);
            }

            // The whole message is checked before any getter is called, and then each field is
            // checked with its own name string.
            HeaderUtils.checkMessage(message, checkLabel);

            HeaderUtils.checkHeader(message.getLocale(), checkLabel, decode("").intern());
            HeaderUtils.checkHeader(message.getCreateTime(), checkLabel, decode("").intern());
            HeaderUtils.checkHeader(message.getSubject(), checkLabel, decode("").intern());
            HeaderUtils.checkHeader(message.getContentType(), checkLabel, decode("").intern());
            HeaderUtils.checkHeader(message.getContent(), checkLabel, decode("").intern());

            return message;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        // Passes the chars through CharCipher.apply, then XORs each char from index 4 onward with
        // one of the first four chars and with (i - 4) * DECODE_KEY cut to 16 bits. The first four
        // chars are then dropped, so the cipher output must be at least 4 chars long.
        final char[] chars = text != null ? text.toCharArray() : null;
        final char[] decoded = CharCipher.apply(DECODE_KEY, chars);
        // Only indexes 4 and up are written, and decoded[i % 4] always reads index 0 to 3, so the
        // order of the loop does not change the result.
        for (int i = 4; i < decoded.length; i++) {
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * DECODE_KEY);
        }
        return new String(decoded, 4, decoded.length - 4);
    }

    /**
     * Decodes an obfuscated method name from the decode table.
     */
    private static String decodeName(int valueSeed, int lengthSeed, int indexSeed) {
        final byte[] content = decodeTable;
        // For (0, 0, 0), length is 10, index starts at 3 and value at 103, and each step subtracts
        // content[index] + 7 while reading content[4] to content[12].
        final int length = 10 - lengthSeed * 2;
        int index = 3 - indexSeed * 2;
        int value = valueSeed * 2 + 103;

        final byte[] extracted = new byte[length];
        int count = 0;
        if (content == null) {
            value = index + -length - 7;
        }
        while (true) {
            index++;
            extracted[count] = (byte) value;
            count++;
            if (count == length) {
                // With a high byte of 0, each char is (b & 0xff).
                return new String(extracted, 0);
            }
            value = value + -content[index] - 7;
        }
    }

    private static void initDecodeTable() {
        final byte[] tab = {};
        decodeTable = tab;
        DECODE_OFFSET = 151;
    }

    @Override
    public byte[] serialize(OobOutgoingMessage message) throws OobException {
        try {
            final JsonMapper gson = GsonProvider.getGson();
            final String json = gson.toJson(message);
            try {
                return json.getBytes(decode("").intern());
            } catch (UnsupportedEncodingException e) {
                final String detail;
                try {
                    detail = (String) UnsupportedEncodingException.class
                            .getMethod(decodeName(0, 0, 0), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The detail text is fetched through reflection as in deserialize, and the
                // exception is reported without code 5019.
                throw new OobException(e, detail);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the caught throwable propagates unchanged through methods that
     * declare only OobException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
