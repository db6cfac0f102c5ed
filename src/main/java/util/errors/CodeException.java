/*
 * Builds an exception whose message is a format pattern made by decodeMessage and filled in with
 * the integer code passed to the constructor, using the default locale. decodeMessage copies a
 * slice of the static char pool and runs it through up to four optional passes: delta undoing,
 * rotation, reversal and subtraction of a shift. Its layout and flag arguments turn each pass on.
 * The static guard counters change as it runs and pick the branch taken in the reversal loop.
 */
package util.errors;

import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class CodeException extends Exception
{
    // Guard counters that steer the control flow of the decoder.
    private static int guardCounter = 1;
    private static int guardMirror;
    private static char[] charPool = {};

    /**
     * The integer i is the only format argument, and the pattern is interned before formatting.
     */
    public CodeException(int i)
    {
        super(String.format(Locale.getDefault(),decodeMessage(new int[0],"",URLUtil.isFileUrl("file://")).intern(),i));
    }

    /**
     * layout holds offset, length, shift and rotation in that order, flags gives one byte per char
     * for the delta pass, and reverse turns on the reversal pass.
     */
    private static String decodeMessage(int[] layout, String flags, boolean reverse) {
        byte[] flagBytes;
        try {
            // ISO-8859-1 encodes each char below 256 as one byte, so flagBytes lines up index for
            // index with the copied chars, while a null flags string skips the delta pass.
            flagBytes = flags != null ? flags.getBytes("ISO-8859-1") : null;
        } catch (UnsupportedEncodingException e) {
            throw CodeException.<RuntimeException>sneakyThrow(e);
        }
        int offset = layout[0];
        int length = layout[1];
        int shift = layout[2];
        int rotation = layout[3];
        char[] chars = new char[length];
        // Offset plus length must lie within charPool, or arraycopy throws.
        System.arraycopy(charPool, offset, chars, 0, length);
        if (flagBytes != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            // Each output char is twice the input minus the previous output, plus one where the
            // flag byte is 1; inputs 50, 60 with flags 0, 1 give 100, then 121 - 100 = 21.
            for (int index = 0; index < length; index++) {
                guardMirror = (guardCounter + 111) % 128;
                if (flagBytes[index] != 1) {
                    decoded[index] = (char) ((chars[index] << 1) - previous);
                } else {
                    guardCounter = (guardMirror + 13) % 128;
                    decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                }
                previous = decoded[index];
            }
            chars = decoded;
        }
        // Rotates left by rotation places, so with length 5 and rotation 2, "abcde" becomes
        // "cdeab" because copy[0..2) lands at index 3.
        if (rotation > 0) {
            guardCounter = (guardMirror + 85) % 128;
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[length];
            int index = 0;
            // The parity of guardCounter + 99 picks the branch, and the even branch fills reversed
            // from the end of chars, turning "abc" into "cba".
            while (index < length) {
                int step = guardCounter + 99;
                guardMirror = step % 128;
                if (step % 2 != 0) {
                    reversed[index] = chars[length * index >> 1];
                    index += 13;
                } else {
                    reversed[index] = chars[length - index - 1];
                    index++;
                }
            }
            chars = reversed;
        }
        // Subtracts the shift from every char, so a shift of 3 turns 'd' into 'a'.
        if (shift > 0) {
            guardMirror = (guardCounter + 53) % 128;
            for (int index = 0; index < length; index++) {
                chars[index] -= layout[2];
            }
        }
        return new String(chars);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred T lets a checked exception leave without a throws
        // clause; the RuntimeException return type only lets callers write throw, since nothing is
        // ever returned.
        throw (T) thrown;
    }

}
