/*
 * Exception that carries an integer code set by its constructor and returned by getCode. A static
 * routine, decodeString, builds short strings from the static key bytes that the class initializer
 * sets, and getCode calls it only on branches picked by the parity of values derived from the
 * static stateMarker. Each getCode call also records a derived value in stateIndex.
 */
package util.fingerprint2;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class CodedRuntimeException extends IdpRuntimeException {
    /**
     * Read by decodeString as successive increments; set by initKeyData when the class loads.
     */
    public static byte[] keyBytes = null;
    public static int keyBase = 0;
    private static int stateIndex = 0;
    private static int stateMarker = 1;
    private int code = 3100;
    private int defaultCode = 1002;

    private static void initKeyData() {
        keyBytes = new byte[]{};
        keyBase = 208;
    }

    private static String decodeString(short seed, byte keyIndex, int sizeStep) {
        int keyPosition = 4 - keyIndex * 4;
        int size = 8 - sizeStep * 4;
        int value = 104 - seed * 4;
        byte[] key = keyBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (key == null) {
            keyPosition++;
            value = value + last + 3;
            position = 0;
        } else {
            position = 0;
        }

        while (true) {
            // Each byte after the first is the previous value plus the next key byte plus 3, so
            // the output is a running sum from the start value.
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }

            position++;
            byte delta = key[keyPosition];
            keyPosition++;
            value = value + delta + 3;
        }
    }

    public CodedRuntimeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        try {
            // With stateMarker at its initial 1, marker is 28, even, so the first branch below is
            // taken and no reflective call runs.
            int marker = stateMarker + 27;
            stateIndex = marker % 128;
            int result;
            if ((marker % 2 != 0 ? 55 : 45) != 55) {
                result = this.code;
            } else {
                result = this.code;
                try {
                    ((Integer) Object.class.getMethod(decodeString((byte) 0, (byte) 0, (byte) 0), (Class[]) null).invoke((Object) null, (Object[]) null)).intValue();
                } catch (Throwable cause) {
                    // Reflection wraps what the invoked method throws, so the cause is rethrown to
                    // surface the original exception.
                    if (cause.getCause() != null) {
                        throw cause.getCause();
                    }
                    throw cause;
                }
            }
            int current = stateMarker;
            int both = current & 103;
            int shifted = (current ^ 103 | both) << 1;
            int negated = -((current | 103) & ~both);
            // The bit steps reduce to stateMarker + 103; from 1 that is 104, even, so the second
            // reflective call below is skipped.
            int next = ((shifted | negated) << 1) - (negated ^ shifted);
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                try {
                    ((Integer) Object.class.getMethod(decodeString((byte) 0, (byte) 0, (byte) 0), (Class[]) null).invoke((Object) null, (Object[]) null)).intValue();
                    return result;
                } catch (Throwable cause2) {
                    if (cause2.getCause() != null) {
                        throw cause2.getCause();
                    }
                    throw cause2;
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initKeyData();
    }
}
