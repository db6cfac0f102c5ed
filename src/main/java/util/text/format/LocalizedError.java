/*
 * Builds an exception whose message is a format pattern produced at run time by transformText,
 * filled with code, and also value in the two-argument form, and passed to the parent with the
 * fixed value 6. Each formatMessage overload derives transformText's flag, offset, length and
 * rotation from platform calls on constant inputs mixed by bit arithmetic. transformText offsets
 * each input character by complexityFactor and xorMask, then may rotate the array left and reverse
 * it. Along the way it updates the shared stateA and stateB counters, and their parity decides the
 * per-character path.
 */
package util.text.format;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import java.util.Locale;

import util.crypt.PageParseException;

public class LocalizedError extends PageParseException {
    public LocalizedError(int code) {
        super(6, formatMessage(code));
    }

    public LocalizedError(int code, int value) {
        super(6, formatMessage(code, value));
    }

    private static String formatMessage(int code) {
        Locale locale = Locale.getDefault();
        boolean dataUrl = URLUtil.isDataUrl("");
        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        // Only the sign of the fraction survives, negated, as -1, 0 or 1.
        int fractionSign = -(complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int zoomSign = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        int positionGroup = -(-ExpandableListView.getPackedPositionGroup(0L));
        return String.format(locale, transformText(dataUrl,
                (fractionSign & 0x85) + (fractionSign | 0x85),
                ((zoomSign ^ 0x2d | zoomSign & 0x2d) << 1) - ~-(zoomSign & ~0x2d | ~zoomSign & 0x2d) - 1,
                (positionGroup ^ 0x1b) + ((positionGroup & 0x1b) << 1),
                "").intern(), code);
    }

    private static String formatMessage(int code, int value) {
        Locale locale = Locale.getDefault();
        boolean mayUseInputMethod = WindowManager.LayoutParams.mayUseInputMethod(0);
        int tapTimeout = -(ViewConfiguration.getTapTimeout() >> 16);
        int emptyIndex = -TextUtils.indexOf("", "");
        // ~x & ~0 | x & 0 is just ~x, so inverted is -(~emptyIndex), that is emptyIndex + 1.
        int inverted = -(~emptyIndex & ~0 | emptyIndex & 0);
        // (a ^ b) + ((a & b) << 1) equals a + b, so lengthTerm is inverted + 0x4b.
        int lengthTerm = (inverted ^ 0x4b) + ((inverted & 0x4b) << 1);
        int fadeDuration = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int fadeHigh = (fadeDuration ^ 0x29 | fadeDuration & 0x29) << 1;
        int fadeLow = -(fadeDuration & ~0x29 | ~fadeDuration & 0x29);
        return String.format(locale, transformText(mayUseInputMethod,
                (~tapTimeout & 0x84 | tapTimeout & ~0x84) + ((tapTimeout & 0x84) << 1),
                ((lengthTerm | 0xffffffff) << 1) - ~lengthTerm,
                (fadeHigh ^ fadeLow) + ((fadeLow & fadeHigh) << 1),
                "").intern(), code, value);
    }

    /**
     * Subtracted from each offset character, or divided into it on the even-step path.
     */
    private static int xorMask = 48;
    private static int stateB = 1;
    private static int stateA;

    // Decodes an obfuscated string: shifts each character, then optionally rotates and reverses the result.
    private static String transformText(boolean alternateCase,
                                        int complexityFactor,
                                        int length,
                                        int rotationAmount,
                                        String input) {
        stateA = (stateB + 9) % 128;
        char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
        char[] outputChars = new char[length];
        int index = 0;
        // stateA does not change inside this loop, so every pass takes the same branch: when
        // stateA + 111 is even, each char is (complexityFactor - input) / xorMask and index jumps
        // by 69; otherwise it is input + complexityFactor - xorMask and index moves by one.
        while (index < length) {
            int step = stateA + 111;
            stateB = step % 128;
            if (step % 2 == 0) {
                outputChars[index] = (char) (complexityFactor - inputChars[index]);
                outputChars[index] /= xorMask;
                index += 69;
                continue;
            }
            outputChars[index] = (char) (inputChars[index] + complexityFactor);
            outputChars[index] -= xorMask;
            index++;
        }
        // Rotates left by rotationAmount: with length 5 and rotation 2, abcde becomes cdeab.
        if (rotationAmount > 0) {
            stateA = (stateB + 69) % 128;
            char[] rotatedBuffer = new char[length];
            System.arraycopy(outputChars, 0, rotatedBuffer, 0, length);
            int shift = length - rotationAmount;
            System.arraycopy(rotatedBuffer, 0, outputChars, shift, rotationAmount);
            System.arraycopy(rotatedBuffer, rotationAmount, outputChars, 0, shift);
        }
        // Reverses the chars; when stateA + 87 is even, reversal starts at slot 1, and slot 0
        // keeps the zero char of the new array.
        if (alternateCase) {
            int parity = stateA + 87;
            stateB = parity % 128;
            char[] reversedBuffer = new char[length];
            int reverseIndex = parity % 2 == 0 ? 1 : 0;
            stateB = (stateA + 3) % 128;
            for (; reverseIndex < length; reverseIndex += 1) {
                reversedBuffer[reverseIndex] = outputChars[length - reverseIndex - 1];
            }
            outputChars = reversedBuffer;
        }
        return new String(outputChars);
    }
}
