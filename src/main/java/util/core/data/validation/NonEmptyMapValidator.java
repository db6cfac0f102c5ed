/*
 * Checks that a node has at least one child in its map and returns quietly if so. Otherwise it
 * throws a ValueMessage whose text comes from decodeString and is then passed through
 * String.format with the default locale. Two static flags pick which of decodeString's three
 * inputs is read.
 */
package util.core.data.validation;

import android.widget.ExpandableListView;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.SortedMap;

import util.text.format.ValueMessage;
import util.tree2.Node;

/**
 * A {@link Validator Validator} that verifies a {@link Node Node} has a non-empty map of children.
 * Usage Examples: \n
 * Validator validator = new NonEmptyMapValidator(); \n
 *
 */
public class NonEmptyMapValidator implements Validator {
    /**
     * While true, decodeString reads only the byte input and ignores the other two.
     */
    private static boolean useByteInput = true;
    private static boolean useCharInput = true;
    private static int charShift = 52;
    /**
     * Each lookup index must fall inside this table, or ArrayIndexOutOfBoundsException is thrown.
     */
    private static char[] charTable = {};

    /**
     * Constructs a {@link Validator Validator} that validates the map aspect of the {@link Node Node}
     */
    public NonEmptyMapValidator()
    {

    }

    @Override
    public void validate(Node metaPage) throws ValueMessage
    {
        SortedMap<Integer, Node> children = metaPage.getChildren();
        // A null map and an empty map both fail validation.
        if (children != null) {
            if (!children.isEmpty()) {
                return;
            }
        }
        // The format string receives no arguments.
        throw new ValueMessage(metaPage,
                String.format(Locale.getDefault(),
                        decodeString("", null, null,
                                127 - ExpandableListView.getPackedPositionGroup(0L)).intern()));
    }

    // Decodes an obfuscated message through the character table, reading the input from the end.
    private static String decodeString(String encoded, String encodedChars, int[] encodedInts, int offset) {
        char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
        byte[] bytes;
        try {
            // Java bytes are signed, so characters above 127 become negative values before offset
            // is added.
            bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        char[] table = charTable;
        int shift = charShift;
        if (useByteInput) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                // Only the byte path adds offset; the int and char paths subtract it. For length
                // 3, i=0 reads index 2 and i=2 reads index 0.
                result[i] = (char) (table[bytes[length - 1 - i] + offset] - shift);
            }
            return new String(result);
        }
        // When useCharInput is false the int array is read; otherwise the char array is.
        if (!useCharInput) {
            int length = encodedInts.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[encodedInts[length - 1 - i] - offset] - shift);
            }
            return new String(result);
        }
        int length = chars.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (table[chars[length - 1 - i] - offset] - shift);
        }
        return new String(result);
    }

    /**
     * Rethrows a checked exception unchecked and never returns; the return type lets callers write
     * "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
