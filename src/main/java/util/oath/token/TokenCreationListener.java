/*
 * Handles the outcome of OATH token creation for OathTokenManagerImpl. issueToken asks the manager
 * for the named token and passes the random bytes only when they are present. onSuccess and
 * onError log the event, then post TokenSuccessTask or TokenErrorTask to the main looper, and
 * those tasks hand the result to the caller's TokenCreationCallback. decodeString builds the
 * logged text from the static decodeTable and keyOffset, and the static counters stateCounter and
 * stateIndex are shared by every instance and updated by each of these methods.
 */
package util.oath.token;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.oath.OathToken;

import java.util.Map;

import util.crypto2.SecureLogger;
import util.token.TokenCallback;

/**
 * Holds the manager, the variant number written into the success log line, and the callback that
 * the posted tasks invoke.
 */
class TokenCreationListener implements TokenCallback {

    private static int stateCounter;
    private static boolean useCharMode = true;
    private static int stateIndex = 1;
    private static int keyOffset = 274;
    private static boolean useByteMode = true;
    private static char[] decodeTable = {};

    final OathTokenManagerImpl         manager;
    final int                          variant;
    final TokenManager.TokenCreationCallback callback;

    TokenCreationListener(OathTokenManagerImpl manager, int variant, TokenManager.TokenCreationCallback callback) {
        this.manager  = manager;
        this.variant  = variant;
        this.callback = callback;
    }

    @Override
    public Token issueToken(String name, byte[] random) throws IdpException {
        // dummy protection statement
        int base = stateIndex;
        // Equals stateIndex + 7: the initial stateIndex of 1 gives 8, parity 0, so the else-if
        // branch decides by random alone.
        int step = ((base | 8) << 1) - (base ^ 8) - 1;
        stateCounter = step % 128;
        int parity = step % 2;
        int fallback = 32;
        int zero = 0;

        OathToken result;

        resolved: {
            withRandom: {
                if ((parity != 0 ? 46 : 32) != 32) {
                    int marker;
                    // dummy protection statement
                    try {
                        int length = ((Object[]) null).length;
                        marker = random != null ? 68 : fallback;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (marker == 68) {
                        break withRandom;
                    }
                } else if ((random == null ? 1 : 0) == 0) {
                    break withRandom;
                }
                // Without random data, the manager looks the token up by name only.
                result = manager.getToken(name);
                // dummy protection statement
                int current = stateIndex;
                int left = (current ^ 0x55 | current & 0x55) << 1;
                int right = -(~current & 0x55 | current & ~0x55);
                int sum = (left & right) + (right | left);
                stateCounter = sum % 128;
                int sumParity = sum % 2;
                break resolved;
            }
            result = manager.getToken(name, random);
            // dummy protection statement
            int next = stateCounter + 42 - 1;
            stateIndex = next % 128;
            int nextParity = next % 2;
        }

        // dummy protection statement
        int last = stateCounter;
        // Equals stateCounter + 75, stored as the new stateIndex.
        int end = (last ^ 0x4b) + ((last & 0x4b) << 1);
        stateIndex = end % 128;

        if ((end % 2 == 0 ? 1 : zero) != 1) {
            return result;
        }
        try {
            // dummy protection statement
            ((TokenCreationListener) null).superHashCode();
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void onSuccess(Token token, Map<String, String> response) {
        // The log tag, the message prefix and the message suffix come from decodeString, with
        // shift values computed from framework constants; the message joins them with the variant,
        // and the token name is passed as data.
        String tag = decodeString("", null, null, 127 - Color.red(0)).intern();
        int fade = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
        String prefix = decodeString("", null, null, ((fade | 0x7f) << 1) - (fade ^ 0x7f)).intern();
        int tokenVariant = variant;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int sign = -(-(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        int negated = -(~sign & ~0 | sign & 0);
        int shift = (negated & 0x7e) + (negated | 0x7e);
        SecureLogger.logInfoData(tag, prefix + tokenVariant
                + decodeString("", null, null, (shift & ~0) + (shift | 0xffffffff)).intern(),
                token.getName());

        // Posting to the main looper makes the callback run on the main thread, whatever thread
        // reported success.
        new Handler(Looper.getMainLooper()).post(new TokenSuccessTask(this, token, response));

        // dummy protection statement
        int step = stateIndex + 96;
        int next = (step & ~0) + (step | 0xffffffff);
        stateCounter = next % 128;

        if ((next % 2 != 0 ? 38 : 9) != 38) {
            return;
        }
        try {
            // dummy protection statement
            ((TokenCreationListener) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void onError(IdpException error) {
        int position = -TextUtils.indexOf("", '0', 0, 0);
        int common = position & 0x7e;
        int combined = -(-(position ^ 0x7e | common));
        SecureLogger.logException(decodeString("", null, null, (common & combined) + (combined | common)).intern(), error);

        // As with success, the error reaches the callback only through the main-thread task, after
        // it has been logged.
        new Handler(Looper.getMainLooper()).post(new TokenErrorTask(this, error));

        // dummy protection statement
        int current = stateCounter;
        int shared = current & 0x3d;
        int next = ((current | 0x3d) & ~shared) - ~(shared << 1) - 1;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Produces a string by mapping each input unit through decodeTable and subtracting keyOffset
     * from the looked-up char. Input is the bytes of byteText when useByteMode is set, otherwise
     * indexArray when useCharMode is cleared, otherwise the characters of charText. In the last
     * two modes the input is read from its final element backwards, so the output is reversed, and
     * shiftValue is subtracted from each element before the table lookup.
     */
    private static String decodeString(String byteText, String charText, int[] indexArray, int shiftValue) {
        try {
            Object input = byteText;
            int one = 1;
            char[] keyChars = (char[]) ((charText != null ? 1 : 53) == 1 ? charText.toCharArray() : charText);
            if (byteText != null) {
                // dummy protection statement
                int counter = stateCounter + 67;
                stateIndex = counter % 128;
                if ((counter % 2 == 0 ? 10 : 99) != 99) {
                    input = byteText.getBytes("");
                    try {
                        ((TokenCreationListener) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    input = byteText.getBytes("");
                }
            }
            byte[] inputBytes = (byte[]) input;
            char[] sbox = decodeTable;
            int offset = keyOffset;
            boolean byteMode = useByteMode;
            int index = 0;

            if (byteMode) {
                // dummy protection statement
                int counter = stateCounter + 27;
                stateIndex = counter % 128;
                int parity = counter % 2;

                int len = inputBytes.length;
                char[] out = new char[len];
                while ((index < len ? 48 : 96) != 96) {
                    // dummy protection statement
                    int loopStep = stateCounter + 7;
                    stateIndex = loopStep % 128;
                    if (loopStep % 2 == 0) {
                        out[index] = (char) (sbox[inputBytes[len % 1 + index] >>> shiftValue] << offset);
                        index += 58;
                        continue;
                    }
                    out[index] = (char) (sbox[inputBytes[len - 1 - index] + shiftValue] - offset);
                    index++;
                }
                return new String(out);
            }
            if ((useCharMode ? 0 : one) != 0) {
                int len = indexArray.length;
                char[] out = new char[len];
                for (; index < len; index++) {
                    out[index] = (char) (sbox[indexArray[len - 1 - index] - shiftValue] - offset);
                }
                return new String(out);
            }
            // dummy protection statement
            int counter = stateIndex + 37;
            stateCounter = counter % 128;
            int parity = counter % 2;

            int len = keyChars.length;
            char[] out = new char[len];
            for (; index < len; index++) {
                out[index] = (char) (sbox[keyChars[len - 1 - index] - shiftValue] - offset);
            }
            return new String(out);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates as is;
        // the RuntimeException return type only lets call sites write throw.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
