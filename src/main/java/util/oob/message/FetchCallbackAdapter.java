/*
 * Turns cookie replies and fetch errors into fetch results for an OobFetchMessageCallback.
 * handleCookieReply builds a FetchMessageResult from the reply and passes it, with the stored
 * handler and callback, to OobMessageHandler.deliverFetchResult. If that step throws
 * UnsupportedEncodingException or OobException, it logs through SecureLogger, records the failure
 * on the handler against the reply's cookie, and delivers an error result instead. handleError
 * wraps a FetchException in an OobException whose two arguments come from reflective calls on
 * names built by decodeName, and delivers that. Log tags come from decodeString over charTable,
 * and the static counters flowIndex and flowStep are shared by all instances and rewritten on each
 * call.
 */
package util.oob.message;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;

import java.io.UnsupportedEncodingException;

import util.callback.CookieReplyHandler;
import util.crypto2.SecureLogger;
import util.net.client.error.FetchException;
import util.message.Reply;

class FetchCallbackAdapter implements CookieReplyHandler {
    /**
     * Byte table read by decodeName from startIndex + 4 onward; the reflective lookups below also
     * index it directly to build decodeName's arguments.
     */
    public static byte[] nameBytes = null;
    public static int nameKey = 0;
    private static int flowIndex;
    private static int flowStep;
    /**
     * Characters read by decodeString, starting at its start argument and taking one per output
     * position.
     */
    private static char[] charTable;
    /**
     * Mixed into each decoded character as position * charKey, so each position gets a different
     * mask.
     */
    private static long charKey;
    /**
     * Target of every delivery, log-context and failure-recording call this adapter makes.
     */
    final OobMessageHandler handler;
    /**
     * Receives each result this adapter delivers, whether it was built from a reply or from an
     * exception.
     */
    final OobFetchMessageCallback callback;
    static {
        // Runs first so nameBytes is assigned before any later step or method reads it.
        initNameBytes();
        flowIndex = 0;
        flowStep = 1;
        charTable = new char[]{};
        charKey = 5030917842276758777L;
    }

    // Decodes an obfuscated string from the character table.
    private static String decodeString(int start, char key, int length) {
        int next = flowStep + 85;
        flowIndex = next % 128;
        int parity = next % 2;
        char[] result = new char[length];
        // Runs exactly length times. result[i] is charTable[start + i] XOR (i * charKey) XOR key,
        // and the char cast keeps only the low 16 bits of the long product, so position 0 is
        // masked by key alone.
        for (int position = 0; (position < length ? 0 : 1) != 1; position++) {
            result[position] = (char) (int) (charTable[start + position] ^ position * charKey ^ key);
        }
        String decoded = new String(result);
        int after = flowStep + 99;
        flowIndex = after % 128;
        int afterParity = after % 2;
        return decoded;
    }

    FetchCallbackAdapter(OobMessageHandler oobMessageHandler, OobFetchMessageCallback oobFetchMessageCallback) {
        this.handler = oobMessageHandler;
        this.callback = oobFetchMessageCallback;
    }

    /**
     * Delivers a result built from the reply. If building or delivering it throws one of the two
     * caught exceptions, it instead logs the exception, records the failure and delivers an error
     * result.
     */
    @Override
    public void handleCookieReply(Reply.CookieReply cookieReply) {
        try {
            // Both catch branches break out of this label, so the flowIndex update after the inner
            // try runs only on the success path.
            handled: {
                try {
                    // FetchMessageResult's constructor runs before delivery, so an exception
                    // raised while building the result from the reply skips this delivery and
                    // lands in a catch below.
                    OobMessageHandler.deliverFetchResult(this.handler, this.callback, new FetchMessageResult(cookieReply));
                } catch (UnsupportedEncodingException e) {
                    // The decodeString start, key and length are computed at run time from
                    // platform values and from a reflectively invoked static method. Changing any
                    // of these expressions makes decodeString read different characters.
                    int start = ViewConfiguration.getTouchSlop() >> 8;
                    int slop = ViewConfiguration.getEdgeSlop() >> 16;
                    int doubled = (slop | 0x39c1) << 1;
                    int negated = -(slop ^ 0x39c1);
                    char key = (char) (((doubled | negated) << 1) - (negated ^ doubled));
                    int intValue;
                    try {
                        Object[] arguments = {0};
                        byte classIndex = (byte) nameBytes[4];
                        // Loads a class and calls one of its static int-parameter methods with 0,
                        // using names built by decodeName from nameBytes entries. The Integer it
                        // returns feeds the length below.
                        Class<?> type = Class.forName(decodeName(classIndex, (byte) classIndex, (byte) nameBytes[8]));
                        byte methodIndex = (byte) -nameBytes[23];
                        byte methodSeed = (byte) methodIndex;
                        intValue = (Integer) type.getMethod(decodeName(methodIndex, methodSeed, (byte) (methodSeed | 0x2c)), int.class).invoke(null, arguments);
                    } catch (Throwable reflectionError) {
                        // Reflection wraps exceptions thrown by the invoked method. Rethrowing the
                        // cause, when there is one, surfaces that exception itself, and the outer
                        // catch passes it on unchecked.
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    int mixed = -(-((intValue & ~0x14 | ~intValue & 0x14) - ~-(-((intValue & 0x14) << 1)) - 1 >> 6));
                    int inverted = -(~mixed & ~0 | mixed & 0);
                    int sum = (inverted & 4) + (inverted | 4);
                    SecureLogger.logErrorData(decodeString(start, key, ((sum | 0xffffffff) << 1) - ~sum).intern(), e,
                            OobMessageHandler.getLogContext(this.handler));
                    // Records the encoding failure against the reply's cookie before the error
                    // result is delivered.
                    OobMessageHandler.recordEncodingFailure(this.handler, e, cookieReply.cookie);
                    OobMessageHandler oobMessageHandler2 = this.handler;
                    OobFetchMessageCallback oobFetchMessageCallback = this.callback;
                    Throwable origin;
                    try {
                        Class<UnsupportedEncodingException> type = UnsupportedEncodingException.class;
                        byte index = (byte) -nameBytes[33];
                        byte seed = (byte) -nameBytes[23];
                        // Calls a no-argument method of the exception, named by decodeName, and
                        // uses its Throwable result as the first OobException argument.
                        origin = (Throwable) type.getMethod(decodeName(index, seed, (byte) (seed | 8)), null).invoke(e, null);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    String message;
                    try {
                        // A second no-argument method of the exception supplies the String passed
                        // to OobException.
                        message = (String) UnsupportedEncodingException.class
                                .getMethod(decodeName((byte) nameBytes[11], (byte) -nameBytes[23], (byte) nameBytes[4]), null).invoke(e, null);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    OobException oobException = new OobException(origin, message);
                    // This error result still carries the original reply, unlike the one built in
                    // handleError.
                    OobMessageHandler.deliverFetchResult(oobMessageHandler2, oobFetchMessageCallback, new FetchMessageResult(oobException, cookieReply));
                    break handled;
                } catch (OobException e2) {
                    int mirror = -AndroidCharacter.getMirror('0');
                    int common = mirror & 0x30;
                    int timeout = ViewConfiguration.getLongPressTimeout() >> 16;
                    int keyBase = 14785 - ~-((timeout | 0xffffffff) & ~(timeout & ~0)) - 1;
                    int bits = -ImageFormat.getBitsPerPixel(0);
                    SecureLogger.logErrorData(decodeString(((mirror ^ 0x30 | common) << 1) - ((0x30 | mirror) & ~common),
                            (char) (((keyBase | 0xffffffff) << 1) - ~keyBase), (~bits & 3 | bits & ~3) + ((bits & 3) << 1)).intern(),
                            e2, OobMessageHandler.getLogContext(this.handler));
                    this.handler.recordFetchFailure(e2, cookieReply.cookie);
                    OobMessageHandler.deliverFetchResult(this.handler, this.callback, new FetchMessageResult(e2, cookieReply));
                    break handled;
                }
                int step = flowStep;
                int common = step & 0x39;
                int diff = (step | 0x39) & ~common;
                int carry = common << 1;
                int next = (diff ^ carry) + ((diff & carry) << 1);
                flowIndex = next % 128;
                int parity = next % 2;
            }
            // Advances the shared flowStep from flowIndex modulo 128. Every path that leaves the
            // labeled block without throwing reaches this step.
            int index = flowIndex;
            int diff = index & ~0x27 | ~index & 0x27;
            int carry = -(-((index & 0x27) << 1));
            int next = (diff & carry) + (carry | diff);
            flowStep = next % 128;
            if ((next % 2 == 0 ? 39 : 71) != 39) {
                return;
            }
            try {
                ((FetchCallbackAdapter) null).baseHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws rather than returns. The throw keyword only lets the method end
            // without a throws clause for the checked exceptions that reflection and the handler
            // calls can raise.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs the fetch error, then delivers a FetchMessageResult holding an OobException and no
     * reply. Unlike the reply path, nothing is recorded on the handler.
     */
    @Override
    public void handleError(FetchException fetchException) {
        try {
            int start;
            try {
                Object[] arguments = {0};
                byte classIndex = (byte) nameBytes[4];
                Class<?> type = Class.forName(decodeName(classIndex, (byte) classIndex, (byte) nameBytes[8]));
                byte methodIndex = (byte) -nameBytes[23];
                byte methodSeed = (byte) methodIndex;
                // Same reflective static call as in handleCookieReply. The bit mixing equals
                // intValue + 0x14, so start is (intValue + 0x14) >> 6; for example, an intValue of
                // 44 gives 64 >> 6 = 1.
                int intValue = (Integer) type.getMethod(decodeName(methodIndex, methodSeed, (byte) (methodSeed | 0x2c)), int.class).invoke(null, arguments);
                int common = intValue & 0x14;
                int diff = (intValue | 0x14) & ~common;
                int carry = common << 1;
                start = (diff & carry) + (diff | carry) >> 6;
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
            int intValue;
            try {
                Object[] arguments = {""};
                byte classIndex = (byte) nameBytes[4];
                Class<?> type = Class.forName(decodeName(classIndex, (byte) classIndex, (byte) nameBytes[8]));
                byte methodIndex = (byte) nameBytes[44];
                byte methodSeed = (byte) -nameBytes[23];
                // Calls a String-parameter static method of the same class; the int it returns
                // sets the decodeString key.
                intValue = (Integer) type.getMethod(decodeName(methodIndex, methodSeed, (byte) (methodSeed | 0x20)), String.class).invoke(null, arguments);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
            int negated = -intValue;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // sign is the negated signum of elapsedRealtime, and the length expression equals sign
            // + 5. A positive uptime gives sign -1 and a length of 4, and an uptime of 0 gives 5.
            int sign = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            int diff = ~sign & 5 | sign & ~5;
            int carry = (sign & 5) << 1;
            // (a & b) + (a | b) equals a + b, so the key is 0x39c0 - intValue narrowed to char; an
            // intValue of 0 gives 0x39c0.
            SecureLogger.logErrorData(decodeString(start, (char) ((negated & 0x39c0) + (negated | 0x39c0)), (diff & carry) + (carry | diff)).intern(), fetchException,
                    OobMessageHandler.getLogContext(this.handler));
            OobMessageHandler oobMessageHandler = this.handler;
            OobFetchMessageCallback oobFetchMessageCallback = this.callback;
            Throwable origin;
            try {
                Class<FetchException> type = FetchException.class;
                byte index = (byte) -nameBytes[33];
                byte seed = (byte) -nameBytes[23];
                origin = (Throwable) type.getMethod(decodeName(index, seed, (byte) (seed | 8)), null).invoke(fetchException, null);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
            String message;
            try {
                message = (String) FetchException.class.getMethod(decodeName((byte) nameBytes[11], (byte) -nameBytes[23], (byte) nameBytes[4]), null)
                        .invoke(fetchException, null);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
            OobException oobException = new OobException(origin, message);
            // No reply exists on this path, so the one-argument FetchMessageResult constructor is
            // used.
            OobMessageHandler.deliverFetchResult(oobMessageHandler, oobFetchMessageCallback, new FetchMessageResult(oobException));
            int step = flowStep;
            int next = (step & 0x6e) + (step | 0x6e) - 1;
            flowIndex = next % 128;
            int parity = next % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated class or method name from the byte table.
    private static String decodeName(short lengthOffset, byte seed, byte startIndex) {
        // Builds 18 - lengthOffset bytes. The first is seed * 6 + 97, and each later one adds
        // source[cursor] - 2 to the one before, with cursor starting at startIndex + 4 and moving
        // one step per byte; lengthOffset 10, for example, gives 8 bytes read from 7 table
        // entries.
        byte[] source = nameBytes;
        int current = seed * 6 + 97;
        int cursor = startIndex + 4;
        int length = 18 - lengthOffset;
        byte[] result = new byte[length];
        int last = length - 1;
        int written;
        if (source == null) {
            current = current + cursor - 2;
            cursor++;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            result[written] = (byte) current;
            if (written == last) {
                // new String(bytes, 0) makes each byte the low 8 bits of a char whose high byte is
                // 0, so no charset is involved.
                return new String(result, 0);
            }
            byte delta = source[cursor];
            written++;
            current = current + delta - 2;
            cursor++;
        }
    }

    /**
     * Assigns the byte table and nameKey; the static initializer calls this before anything else.
     */
    private static void initNameBytes() {
        nameBytes = new byte[]{};
        nameKey = 246;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is rethrown unchanged, checked or
        // not, while callers see no checked exception in the signature.
        throw (T) thrown;
    }

    // Called on a null reference to raise a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
