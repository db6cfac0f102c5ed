package util.core.data.validation;

import android.view.ViewConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import util.text.format.ValueMessage;
import util.crypt.PageParseException;
import util.tree2.Node;

/**
 * A {@link Validator Validator} that validates the label of a {@link Node Node} is within a configurable length.
 * A negative bound is not checked. \n
 * Usage Examples: \n
 * LengthRangeValidator validator = new LengthRangeValidator(minLength, maxLength); \n
 *
 */
public class LengthRangeValidator implements Validator {
    private static boolean useByteInput = true;
    private static boolean useCharInput = true;
    private static int charShift = 93;
    private static char[] charTable = {};
    private final int minLength;
    private final int maxLength;

    /**
     * Constructs a {@link Validator Validator} that validates Strings length are within a configurable range.
     * @param minLength the min length that values can be.
     * @param maxLength the max length that values can be.
     */
    public LengthRangeValidator(int minLength, int maxLength)
    {
        if (minLength>maxLength)
        {
            throw new IllegalArgumentException(decodeString("",
                    null, null, 127 - (ViewConfiguration.getTouchSlop() >> 8)).intern());
        }
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public void validate(Node page) throws PageParseException
    {
        if (minLength >= 0) {
            if (page.getLabel().length() < minLength) {
                throw new ValueMessage(page, String.format(Locale.getDefault(),
                        decodeString("", null, null,
                                127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern(),
                        page.getLabel(), minLength));
            }
        }

        if (maxLength >= 0) {
            if (page.getLabel().length() > maxLength) {
                throw new ValueMessage(page, String.format(Locale.getDefault(),
                        decodeString("", null, null,
                                127 - (ViewConfiguration.getTapTimeout() >> 16)).intern(),
                        page.getLabel(), maxLength));
            }
        }
    }

    // Decodes an obfuscated message through the character table, reading the input from the end.
    private static String decodeString(String encoded, String encodedChars, int[] encodedInts, int offset) {
        char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
        byte[] bytes;
        try {
            bytes = encoded != null ? encoded.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        char[] table = charTable;
        int shift = charShift;
        if (useByteInput) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[bytes[length - 1 - i] + offset] - shift);
            }
            return new String(result);
        }
        if (useCharInput) {
            int length = chars.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[chars[length - 1 - i] - offset] - shift);
            }
            return new String(result);
        }
        int length = encodedInts.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (table[encodedInts[length - 1 - i] - offset] - shift);
        }
        return new String(result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
