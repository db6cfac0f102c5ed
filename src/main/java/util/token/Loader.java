/*
 * load prepares ByteCipher, then hands a decoded, interned string to CredentialManager.storeKey.
 * release prepares ByteCipher again, then calls CredentialManager.release. decode rebuilds a
 * string from a slice of encodedChars through optional unmasking, rotation, reversal and
 * subtraction steps. Two static counters shared by every call change along the way, and their
 * parity picks branches.
 */
package util.token;

import android.webkit.URLUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import util.crypto2.ByteCipher;
import util.auth.session.CredentialManager;

public final class Loader {
    // State counters mixed into every call.
    private static int primaryState = 1;
    private static int secondaryState;
    private static char[] encodedChars = {};

    public static void load() throws IOException {
        final int state = Loader.secondaryState;
        Loader.primaryState = (state + 97) % 128;
        ByteCipher.INSTANCE.ensureReady();
        CredentialManager.storeKey(decode(new int[] {}, "", URLUtil.isCookielessProxyUrl(null)).intern());
        final int nextState = Loader.primaryState;
        Loader.secondaryState = (nextState + 41) % 128;
    }

    public static void release() {
        final int state = Loader.secondaryState + 117;
        Loader.primaryState = state % 128;
        try {
            if (state % 2 == 0) {
                ByteCipher.INSTANCE.ensureReady();
                // Deliberate null dereference; the exception is swallowed below.
                ((Loader) null).hashCode();
            } else {
                ByteCipher.INSTANCE.ensureReady();
            }
            Loader.secondaryState = (Loader.primaryState + 79) % 128;
        } catch (Throwable ignored) {
            // Any failure before the release is ignored.
        }
        // Reached whether or not the preparation above threw, because that step's failures are
        // caught.
        CredentialManager.release();
        final int nextState = Loader.primaryState;
        Loader.secondaryState = (nextState + 105) % 128;
    }

    /**
     * params holds offset, length, shift and rotation in that order, so it needs at least four
     * entries. A non-null mask must supply one byte for each of the length characters.
     */
    private static String decode(final int[] params, final String mask, final boolean reverse)
            throws UnsupportedEncodingException {
        final byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
        int index = 0;
        final int offset = params[0];
        final int length = params[1];
        final int shift = params[2];
        final int rotation = params[3];
        final char[] source = Loader.encodedChars;
        char[] chars = new char[length];
        System.arraycopy(source, offset, chars, 0, length);
        if (maskBytes != null) {
            Loader.primaryState = (Loader.secondaryState + 5) % 128;
            final char[] unmasked = new char[length];
            char previous = '\0';
            // Unmasking doubles each character, adds 1 where the mask byte is 1, and subtracts the
            // previous result. For example, chars 5 and 3 with mask 1, 0 give 11, then 6 - 11,
            // which wraps to 65531.
            for (int i = 0; i < length; ++i) {
                if (maskBytes[i] == 1) {
                    unmasked[i] = (char) ((chars[i] << 1) + 1 - previous);
                    Loader.secondaryState = (Loader.primaryState + 123) % 128;
                } else {
                    unmasked[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = unmasked[i];
            }
            chars = unmasked;
        }
        // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes cdeab.
        if (rotation > 0) {
            Loader.primaryState = (Loader.secondaryState + 75) % 128;
            final char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            final int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        // Reverses the whole run: cdeab becomes baedc.
        if (reverse) {
            Loader.primaryState = (Loader.secondaryState + 21) % 128;
            final char[] reversed = new char[length];
            int position = 0;
            while (position < length) {
                reversed[position] = chars[length - position - 1];
                ++position;
                Loader.secondaryState = (Loader.primaryState + 41) % 128;
            }
            chars = reversed;
        }
        if (shift > 0) {
            // primaryState is not changed inside this loop, so every pass takes the same branch.
            // Either params[2] is subtracted from every character, or params[3] is subtracted from
            // every 18th one starting at index 0.
            while (index < length) {
                final int state = Loader.primaryState + 35;
                Loader.secondaryState = state % 128;
                if (state % 2 != 0) {
                    chars[index] -= params[3];
                    index += 18;
                    continue;
                }
                chars[index] -= params[2];
                ++index;
            }
        }
        return new String(chars);
    }
}
