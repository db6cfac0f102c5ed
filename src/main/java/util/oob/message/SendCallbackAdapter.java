/*
 * Turns session replies and fetch errors into send results for an OobSendMessageCallback.
 * handleSessionReply logs the reply at info level with two strings from decodeString, wraps it in
 * a PendingResponse and passes it to OobMessageHandler.deliverSendResult. handleError logs the
 * error and delivers a PendingResponse holding an OobException, whose arguments come from two
 * reflective no-argument calls named by decodeName. Unlike the fetch adapter, no failure is
 * recorded on the handler.
 */
package util.oob.message;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobSendMessageCallback;

import util.callback.SessionReplyHandler;
import util.crypto2.SecureLogger;
import util.net.client.error.FetchException;
import util.message.Reply;
import util.oob.base.PendingResponse;

class SendCallbackAdapter implements SessionReplyHandler {
    public static byte[] nameBytes = null;
    public static int nameKey = 0;
    private static int flowIndex;
    private static int flowStep;
    /**
     * Subtracted from each table character that decodeString produces.
     */
    private static int charShift;
    private static boolean useCharInput;
    /**
     * Checked before useCharInput in decodeString; while it is true the byte path is taken and the
     * char and int inputs are ignored.
     */
    private static boolean useByteInput;
    /**
     * Lookup table that decodeString indexes with each input value shifted by offset.
     */
    private static char[] charTable;
    final OobMessageHandler handler;
    final OobSendMessageCallback callback;
    static {
        initNameBytes();
        flowIndex = 0;
        flowStep = 1;
        charShift = 6;
        useCharInput = true;
        useByteInput = true;
        charTable = new char[]{};
    }

    // Decodes an obfuscated string from the character table.
    private static String decodeString(String byteSource, String charSource, int[] intSource, int offset) {
        // Maps each input value through charTable, minus charShift, and reads the input from its
        // last element backward. For a 3-element input, result[0], result[1] and result[2] come
        // from elements 2, 1 and 0.
        try {
            Object chars = charSource;
            Object bytes = byteSource;
            int next = flowStep + 115;
            flowIndex = next % 128;
            int branch = next % 2 != 0 ? 25 : 84;
            int position = 0;
            convert: {
                if (branch != 25) {
                    if (charSource == null) {
                        break convert;
                    }
                } else {
                    int missing;
                    try {
                        ((SendCallbackAdapter) null).baseHashCode();
                        missing = charSource != null ? 0 : 1;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (missing != 0) {
                        break convert;
                    }
                }
                int step = flowIndex + 35;
                flowStep = step % 128;
                if (step % 2 == 0) {
                    chars = charSource.toCharArray();
                    try {
                        ((SendCallbackAdapter) null).baseHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    chars = charSource.toCharArray();
                }
            }
            char[] charInput = (char[]) chars;
            byte[] byteInput = (byte[]) ((byteSource != null ? 0 : 1) == 0 ? byteSource.getBytes("") : bytes);
            char[] table = charTable;
            int shift = charShift;
            // useByteInput false with useCharInput true selects charInput; both false selects
            // intSource. Both of these paths subtract offset from the input value before indexing.
            if ((useByteInput ? 8 : 3) != 8) {
                if ((useCharInput ? 90 : 85) != 85) {
                    int step = flowStep + 59;
                    flowIndex = step % 128;
                    int parity = step % 2;
                    int length = charInput.length;
                    char[] result = new char[length];
                    for (; (position < length ? 49 : 34) == 49; position++) {
                        result[position] = (char) (table[charInput[length - 1 - position] - offset] - shift);
                    }
                    String decoded = new String(result);
                    int after = flowStep + 37;
                    flowIndex = after % 128;
                    int afterParity = after % 2;
                    return decoded;
                }
                int length = intSource.length;
                char[] result = new char[length];
                for (int index = 0; (index < length ? 0 : 1) != 1; index++) {
                    result[index] = (char) (table[intSource[length - 1 - index] - offset] - shift);
                }
                return new String(result);
            }
            int length = byteInput.length;
            char[] result = new char[length];
            for (; position < length; position++) {
                // The byte path adds offset where the other paths subtract it, so the same offset
                // moves the index in the opposite direction.
                result[position] = (char) (table[byteInput[length - 1 - position] + offset] - shift);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    SendCallbackAdapter(OobMessageHandler oobMessageHandler, OobSendMessageCallback oobSendMessageCallback) {
        this.handler = oobMessageHandler;
        this.callback = oobSendMessageCallback;
    }

    /**
     * Logs, then delivers the reply wrapped in a PendingResponse. There is no catch here, so an
     * exception from these calls reaches the caller.
     */
    @Override
    public void handleSessionReply(Reply.SessionReply sessionReply) {
        int offset = -TextUtils.getOffsetBefore("", 0);
        int common = offset & 0x7f;
        String tag = decodeString("", null, null, common + (offset ^ 0x7f | common)).intern();
        // base is (getDoubleTapTimeout() >> 16) + 1, and the offset passed below works out to
        // (getDoubleTapTimeout() >> 16) + 127. A timeout below 65536 therefore gives offset 127.
        int base = -~(ViewConfiguration.getDoubleTapTimeout() >> 16);
        int sum = ((base | 0x7f) << 1) - (base ^ 0x7f);
        SecureLogger.logInfoData(tag, decodeString("", null, null, (sum & ~0) + (sum | 0xffffffff)).intern(),
                OobMessageHandler.getLogContext(this.handler));
        OobMessageHandler.deliverSendResult(this.handler, this.callback, new PendingResponse(sessionReply));
        int index = flowIndex;
        int next = ((index | 0x17) << 1) - ~-(~index & 0x17 | index & ~0x17) - 1;
        flowStep = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Logs the fetch error, then delivers a PendingResponse holding an OobException built from two
     * no-argument methods of the FetchException.
     */
    @Override
    public void handleError(FetchException fetchException) {
        try {
            // The offset expression equals (getMinimumFlingVelocity() >> 16) + 127, so any
            // velocity below 65536 gives 127.
            int velocity = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
            int base = -(~velocity & ~0 | velocity & 0);
            SecureLogger.logErrorData(decodeString("", null, null, (base & 0x7f) + (base | 0x7f) - 0 - 1).intern(), fetchException,
                    OobMessageHandler.getLogContext(this.handler));
            OobMessageHandler oobMessageHandler = this.handler;
            OobSendMessageCallback oobSendMessageCallback = this.callback;
            Object pending = PendingResponse.EMPTY;
            Throwable origin;
            try {
                Class<FetchException> type = FetchException.class;
                byte first = (byte) 0;
                byte second = (byte) first;
                // decodeName(0, 0, 0) yields 8 bytes and starts reading the table at index 13.
                origin = (Throwable) type.getMethod(decodeName(first, second, (byte) second), null).invoke(fetchException, null);
            } catch (Throwable reflectionError) {
                // Rethrows the exception raised inside the invoked method, when reflection wrapped
                // one, instead of the wrapper.
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
            String message;
            try {
                Class type = FetchException.class;
                byte first = (byte) 1;
                byte second = (byte) (first - 1);
                // decodeName(1, 0, 1) yields 10 bytes and starts reading at index 4, so it gives a
                // different name from the call above.
                message = (String) type.getMethod(decodeName(first, second, (byte) (second + 1)), null).invoke(fetchException, null);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
            OobException oobException = new OobException(origin, message);
            OobMessageHandler.deliverSendResult(oobMessageHandler, oobSendMessageCallback, new PendingResponse(oobException));
            int next = flowIndex + 91;
            flowStep = next % 128;
            int parity = next % 2;
        } catch (Throwable thrown) {
            // Lets checked exceptions from reflection leave the method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    private static void initNameBytes() {
        // Assigns the byte table read by decodeName, and nameKey with it.
        nameBytes = new byte[]{};
        nameKey = 16;
    }

    // Decodes an obfuscated method name from the byte table.
    private static String decodeName(byte startIndex, short seed, byte sizeFactor) {
        // Writes sizeFactor * 2 + 8 bytes. The first is seed * 4 + 103, and each later one
        // subtracts source[cursor] + 9 from the one before, with cursor starting at 13 -
        // startIndex * 9 and moving one step per byte.
        int length = sizeFactor * 2 + 8;
        int current = seed * 4 + 103;
        int cursor = 13 - startIndex * 9;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int written;
        if (source == null) {
            current = current + -last - 9;
            cursor++;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            result[written] = (byte) current;
            if (written == last) {
                // Each byte becomes a char with high byte 0.
                return new String(result, 0);
            }
            written++;
            current = current + -source[cursor] - 9;
            cursor++;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown unchanged.
        throw (T) thrown;
    }

    // Called on a null reference to raise a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
