/*
 * Turns an outgoing message into bytes. serialize renders the message as JSON with the shared Gson
 * instance, then encodes that text with a charset whose name decodeString builds from byteTable,
 * fixed offsets and values read at run time. The reflective class and method names used along the
 * way come from decodeName, which reads keyBytes, so the static block that fills keyBytes must
 * have run first. If the charset is rejected, an accessor on the exception, also found by
 * reflection, supplies the text of the OobException. The static counters are shared by all
 * instances and calls.
 */
package util.oob.codec;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.oob.serial.GsonProvider;

/**
 * Serializer for outgoing messages.
 */
public class DeviceMessageSerializer implements OobOutgoingMessageHandler {
    // Counters updated on each call.
    private static int sequence = 0;
    /**
     * sequence also steers decodeString: when the computed length is -1, the parity of sequence +
     * 65 decides whether the real length is read from byteTable.
     */
    private static int lastSequence = 1;
    private static int offset1 = 1422447354;
    private static int offset2 = -838002782;
    private static byte[] byteTable = new byte[]{-115, 105, 116, -127, 0};
    private static int shift = 124;
    /**
     * chars is read only when byteTable is null, and byteTable is never reassigned here.
     */
    private static short[] chars = null;

    @Override
    public byte[] serialize(OobOutgoingMessage outMessage) throws OobException {
        sequence = ((lastSequence & 7) + (lastSequence ^ 7 | lastSequence & 7)) % 128;
        String gsonMessage = GsonProvider.getGson().toJson(outMessage);

        byte[] bytes;
        try {
            // charOffset, len, step, the mask and index all mix platform results with fixed
            // constants, so the charset name depends on what those calls return.
            int charOffset = View.getDefaultSize(0, 0) + 0xab372d5b;
            byte start = (byte) 12;
            // a static int getter, looked up by decoded class and method names
            int value;
            try {
                // The first decodeName call yields the class name and the second the method name,
                // both from keyBytes, and the method is invoked with no receiver or arguments.
                byte base = keyBytes[8];
                value = (Integer) Class.forName(decodeName(start, base, (byte) (base | 0xd)))
                        .getMethod(decodeName(keyBytes[20], keyBytes[13], keyBytes[8]), (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable t) {
                // Method.invoke wraps a thrown exception, so its cause is rethrown; when there is
                // no cause, the caught throwable itself is rethrown.
                Throwable cause = t.getCause();
                throw rethrow(cause != null ? cause : t);
            }
            // Only the bits above bit 21 of the getter's result reach the length, through the
            // arithmetic shift by 22.
            int len = -(value >> 22) - 119;
            short step = (short) (-(ViewConfiguration.getDoubleTapTimeout() >> 16) + 0x7e);
            int maskValue;
            try {
                byte base = keyBytes[8];
                maskValue = (Integer) Class.forName(decodeName(start, base, (byte) (base | 0xd)))
                        .getMethod(decodeName(keyBytes[20], keyBytes[13], keyBytes[8]), (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw rethrow(cause != null ? cause : t);
            }
            int index = -TextUtils.indexOf("", "", 0, 0) + 0x31f2e85e;
            // getBytes throws UnsupportedEncodingException when the decoded name is not a
            // supported charset, which leads to the handler below.
            bytes = gsonMessage.getBytes(decodeString(charOffset, len, step, (byte) (maskValue >> 22), index).intern());
        } catch (UnsupportedEncodingException e) {
            String text;
            try {
                // the exception's accessor is looked up by a decoded name
                byte first = (byte) -keyBytes[7];
                // The accessor name comes from negated keyBytes entries rather than the fixed
                // bytes used for the getter lookup.
                byte second = (byte) -keyBytes[20];
                text = (String) UnsupportedEncodingException.class
                        .getMethod(decodeName(first, second, (byte) (second + 4)), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw rethrow(cause != null ? cause : t);
            }
            // The original exception is kept as the cause, with the text from the reflected
            // accessor.
            throw new OobException(e, text);
        }

        lastSequence = (sequence + 121) % 128;
        return bytes;
    }

    /**
     * Decodes a string from the lookup tables.
     *
     * @return decoded chars
     */
    private static String decodeString(int charOffset, int len, short step, byte mask, int index) {

        StringBuilder s = new StringBuilder();

        // The length comes from len plus shift; a length of 0 or less yields an empty string.
        int charAfter = len + shift;

        int i;
        if (charAfter == -1) {
            int next = sequence + 65;
            lastSequence = next % 128;
            i = (next % 2 != 0) ? 1 : 0;
        } else {
            int next = sequence + 71;
            lastSequence = next % 128;
            i = 0;
        }

        // the length is read from the table
        if (i != 0) {
            if (byteTable != null) {
                // Reading the length from offset2 + index depends on int wraparound of the two
                // sums.
                charAfter = (byte) (byteTable[(offset2 + index)] + shift);
                sequence = (lastSequence + 115) % 128;
            }
            else {
                charAfter = (short) (chars[(offset2 + index)] + shift);
            }
        }
        if (charAfter > 0) {
            // The table is walked backward, from the last char's entry down toward index +
            // offset2.
            int currentOffset = index + charAfter - 2 + offset2 + i;
            // Only the first char comes from charOffset + offset1; each later char is the previous
            // one plus (table entry + step) XOR mask, truncated to a char.
            char charBefore = (char) (charOffset + offset1);
            s.append(charBefore);
            for (int idx = 1; idx < charAfter; idx++) {
                short tmp;
                if (byteTable == null) {
                    tmp = (short) (chars[currentOffset] + step);
                } else {
                    lastSequence = (sequence + 123) % 128;
                    tmp = (byte) (byteTable[currentOffset] + step);
                }
                currentOffset--;
                charBefore += tmp ^ mask;
                s.append(charBefore);
            }
        }
        return s.toString();

    }

    /**
     * Builds a name from running sums over the key table.
     *
     * @return the decoded name
     */
    private static String decodeName(byte startPos, int size, short keyLen) {

        // Byte 0 is 97 + size * 6, and each later byte adds key[pos] - 2 at the following
        // position, so byte k is the running sum over key[startPos + 5] through key[startPos + 4 +
        // k].
        byte[] key = keyBytes;
        int pos = startPos + 4;
        // A keyLen of 3, for example, gives an 8-byte name.
        int length = keyLen + 5;
        int value = 97 + (size * 6);
        byte[] secretKeyBytes = new byte[length];

        int position = 0;
        if ((key == null)) {
            value = length + pos - 2;
        }
        while (true) {
            int next = position + 1;
            pos++;
            secretKeyBytes[position] = (byte) value;
            if (next == length) {
                // The high-byte constructor with 0 turns each byte into the char equal to its
                // unsigned value.
                return new String(secretKeyBytes, 0);
            }
            position = next;
            value += (key[pos] - 2);
        }
    }

    private static void initTables() {
        // decodeName reads keyBytes, so this table must be set before serialize runs.
        keyBytes = new byte[]{8, -67, 21, -115, 14, -39, 27, -3, 0, 17, -37, 26, 16, 2, -16, 8, 0, 15, -8, 16, -1, -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4, 16, 2};
    }
    static {

        initTables();
    }
    /**
     * The field has no initializer, so the value set in the earlier static block is kept.
     */
    public static byte[] keyBytes;
    public static final int DEFAULT_FLAG = 39;

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so any throwable, checked ones included, passes through, and the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
