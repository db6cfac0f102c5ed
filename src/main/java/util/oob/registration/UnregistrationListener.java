/*
 * Receives the outcome of an asynchronous unregistration from the remote handler and turns it into
 * an OobResponseError for the app's OobUnregistrationCallback. A reply payload is logged and
 * wrapped directly. A FetchException has its inner throwable and text read through reflectively
 * looked-up getters and is wrapped in an OobException. Both outcomes go through the owning
 * UnregistrationHandler's postResult, so the callback runs on the main thread, and log lines carry
 * the handler's nameBytes.
 */
package util.oob.registration;

import android.webkit.URLUtil;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.registration.OobUnregistrationCallback;

import util.oob.base.OobResponseError;
import util.callback.BaseReplyCallback;
import util.crypto2.SecureLogger;
import util.net.client.error.FetchException;
import util.message.Reply;

class UnregistrationListener implements BaseReplyCallback {

    public static byte[] decodeTableListener = null;
    public static int decodeSeedListener = 0;

    static {
        initDecodeTableListener();
    }

    private static void initDecodeTableListener(){
        decodeTableListener = new byte[] {
        };

        decodeSeedListener = 85;
    }

    /**
     * Decodes an obfuscated string from the character table.
     */
    private static String decodeChars(int[] args, String str, boolean reverse) {
        // args holds, in order: the start in chars, the length, an amount subtracted from every
        // char, and a rotation count. The steps run in a fixed order, each working on the previous
        // step's output.
        try {
            byte[] copy = str != null ? str.getBytes("ISO-8859-1") : null;

            int offset = args[0];
            int end = args[1];

            int result_offset = args[2];
            int modSkipValue = args[3];

            char[] result = new char[end];
            System.arraycopy(chars, offset, result, 0, end);

            // Each byte of str equal to 1 adds one to the doubled char, and any other byte counts
            // as 0. Each output char then has the previous output char subtracted, so every
            // position depends on all earlier ones.
            if (copy != null) {
                char[] mutation = new char[end];
                char previous = 0;

                for (int i = 0; i < end; i++) {
                    if (copy[i] == 1) {
                        mutation[i] = (char) ((result[i] << 1) + 1 - previous);
                    } else {
                        mutation[i] = (char) ((result[i] << 1) - previous);
                    }
                    previous = mutation[i];
                }
                result = mutation;
            }

            // Rotates left by modSkipValue: with end 5 and a value of 2, abcde becomes cdeab.
            if (modSkipValue > 0) {
                char[] mutation = new char[end];
                System.arraycopy(result, 0, mutation, 0, end);

                System.arraycopy(mutation, 0, result, (end - modSkipValue), modSkipValue);
                System.arraycopy(mutation, modSkipValue, result, 0, (end - modSkipValue));
            }

            if (reverse) {
                char[] mutation = new char[end];

                for (int i = 0; i < end; i++) {
                    mutation[i] = result[end - i - 1];
                }
                result = mutation;
            }

            // Applied only when the stored amount is positive; the subtraction wraps within the
            // char range.
            if (result_offset > 0) {
                for (int i = 0; i < end; i++) {
                    result[i] -= args[2];
                }
            }

            return new String(result);
        } catch (Throwable throwable) {
            throw UnregistrationListener.sneakyThrow(throwable);
        }
    }

    private static char[] chars = new char[] {
    };

    /**
     * Builds a method name for reflective lookup from the decode table.
     */
    private static String decodeLookupName(byte lengthSeed, int indexSeed, int valueSeed) {
        // The index is incremented before each byte, so reads start at table[indexSeed + 5]. With
        // indexSeed -1, a 10-byte name reads table[4] through table[12].
        int index = indexSeed + 4;
        int value = valueSeed * 2 + 103;

        byte[] table = UnregistrationListener.decodeTableListener;

        // A lengthSeed of 0 gives 10 bytes; decodeSeedListener & 3 is 85 & 3 = 1, which gives 8.
        int length = 10 - lengthSeed * 2;
        byte[] result = new byte[length];

        int i = 0;
        if (table == null) {
            value = index + value - 9;
        }

        while (true) {
            int next = i + 1;
            index++;
            result[i] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            value = value + table[index] - 9;
            i = next;
        }
    }

    /**
     * Set once at construction: handler supplies nameBytes for logging and postResult for
     * delivery.
     */
    final UnregistrationHandler handler;
    final OobUnregistrationCallback callback;

    UnregistrationListener(UnregistrationHandler handler, OobUnregistrationCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onBaseReply(Reply.Payload baseResponse) {
        String TAG = decodeChars(new int[]{}, null, URLUtil.isAboutUrl("about:"));

        SecureLogger.logWarningData(TAG.intern(), decodeChars(new int[]{}, "", URLUtil.isValidUrl(null)).intern(), handler.nameBytes);

        // Wrapped with null error parts, the same shape the synchronous success path returns.
        OobResponseError confirmationError = new OobResponseError(baseResponse, null, null);

        handler.postResult(callback, confirmationError);
    }

    @Override
    public void onError(FetchException ex) {
        try {
            String TAG = decodeChars(new int[]{}, null, URLUtil.isHttpUrl("http://")).intern();

            SecureLogger.logErrorData(TAG, ex, handler.nameBytes);

            // Error details are read from the exception reflectively
            Throwable inner;
            try {
                // A failing getter's own exception is unwrapped from the reflection failure and
                // rethrown, so it escapes onError unchecked instead of reaching the callback.
                inner = (Throwable) FetchException.class
                        .getMethod(decodeLookupName((byte) (decodeSeedListener & 3),
                                (byte) (decodeTableListener[9] - 1), (byte) 0))
                        .invoke(ex);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }

            String text;
            try {
                text = (String) FetchException.class
                        .getMethod(decodeLookupName((byte) 0, (byte) -1, (byte) 0))
                        .invoke(ex);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }

            OobException oobException = new OobException(inner, text);

            // Posted like the success case, so the app's callback sees errors on the main thread
            // too.
            handler.postResult(callback, new OobResponseError(oobException));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
