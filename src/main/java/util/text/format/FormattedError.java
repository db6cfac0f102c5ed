/*
 * Builds an exception whose message is a format pattern produced at run time by decode, filled
 * with the error's id, group and detail, and passed to the parent with the fixed value 9. Callers
 * give an ErrorInfo, whose id, level and name are used, or the three values directly; an ErrorInfo
 * constructor also takes orientationMode as an extra format argument. Each formatter picks one of
 * two patterns: when id equals group, group is left out of the arguments. Pattern lengths and keys
 * come from platform calls on constant inputs mixed by bit arithmetic, and decode reads the shared
 * charTable and xorKey.
 */
package util.text.format;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Locale;

import util.lib.core.charmath.CharMath;
import util.crypt.PageParseException;
import util.emv.qr.tree.ErrorInfo;

public class FormattedError extends PageParseException {
    public FormattedError(ErrorInfo node) {
        this(node.getId(), node.getLevel(), node.getName());
    }

    public FormattedError(int id, int group, String detail) {
        super(9, format(id, group, detail));
    }

    public FormattedError(ErrorInfo node, int orientationMode) {
        this(node.getId(), node.getLevel(), node.getName(), orientationMode);
    }

    /**
     * Private, so orientationMode only comes in through the ErrorInfo constructor.
     */
    private FormattedError(int id, int group, String detail, final int orientationMode) {
        super(9, formatWithCode(id, group, detail, orientationMode));
    }

    private static String formatWithCode(int id, int group, String detail, int orientationMode) {
        // With id equal to group, the placeholders take id, detail and orientationMode; otherwise
        // they take id, group and detail, and orientationMode is not passed.
        if (id == group) {
            Locale locale = Locale.getDefault();
            // ~-x equals x - 1, so this reduces to 74 - x, where x is the lastIndexOf result;
            // decode allocates exactly this many chars.
            int length = 74 - ~-TextUtils.lastIndexOf("", '0', 0) - 1;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // Only the sign of the timeout survives, negated, as -1, 0 or 1.
            int zoomSign = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            return String.format(locale, decode("", length,
                    (byte) (((zoomSign | 7) << 1) - (zoomSign ^ 7))).intern(), id, detail, orientationMode);
        }
        Locale locale = Locale.getDefault();
        // The shift keeps only the bits of the pressed-state duration above the low 16.
        int pressedDuration = -(-(ViewConfiguration.getPressedStateDuration() >> 16));
        int mirror = -AndroidCharacter.getMirror('0');
        return String.format(locale, decode("",
                (~pressedDuration & 0x5f | pressedDuration & ~0x5f) + ((pressedDuration & 0x5f) << 1),
                (byte) ((mirror ^ 0xae) + ((mirror & 0xae) << 1))).intern(), id, group, detail);
    }

    private static String format(int id, int group, String detail) {
        // Same split as formatWithCode, without orientationMode: id and detail when id equals
        // group, else id, group and detail.
        if (id == group) {
            Locale locale = Locale.getDefault();
            int lastIndex = -(-TextUtils.lastIndexOf("", '0', 0));
            int positionType = -ExpandableListView.getPackedPositionType(0L);
            return String.format(locale, decode("",
                    (lastIndex & 0x2d) + (lastIndex | 0x2d),
                    (byte) ((~positionType & 0x2d | positionType & ~0x2d) - ~-(-((positionType & 0x2d) << 1)) - 1))
                    .intern(), id, detail);
        }
        Locale locale = Locale.getDefault();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int timeoutSign = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
        int timeoutMasked = timeoutSign & 0x41;
        int trimmedLength = -TextUtils.getTrimmedLength("");
        int trimmedAnd = trimmedLength & 0x24;
        int trimmedOr = trimmedLength | 0x24;
        // timeoutMasked + (s ^ 0x41 | timeoutMasked) equals s + 0x41, because the OR term carries
        // the bits that the AND term does not.
        return String.format(locale, decode("",
                timeoutMasked + (timeoutSign ^ 0x41 | timeoutMasked),
                (byte) ((trimmedAnd ^ trimmedOr) + ((trimmedOr & trimmedAnd) << 1))).intern(), id, group, detail);
    }

    private static int seedB = 1;
    private static int seedA;
    /**
     * Grid of characters that decode reads pairs out of; its indices come from CharMath.
     */
    private static char[] charTable = {};
    /**
     * Passed as the second argument to every CharMath call in decode.
     */
    private static char xorKey = 6;

    // Decodes an obfuscated string by substituting character pairs through the table grid.
    private static String decode(String source, int length, byte key) {
        char[] characters = (char[]) (source != null ? source.toCharArray() : source);
        char[] table = charTable;
        char xor = xorKey;
        char[] result = new char[length];
        // An odd length handles the last character on its own by subtracting key, and decrements
        // length so the loop sees only whole pairs: for length 5, result[4] is characters[4] - key
        // and the loop covers slots 0 to 3.
        if (length % 2 != 0) {
            seedB = (seedA + 81) % 128;
            seedB = (seedA + 67) % 128;
            result[--length] = (char) (characters[length] - key);
        }
        if (length > 1) {
            seedA = (seedB + 69) % 128;
            for (int i = 0; i < length; i += 2) {
                char current = characters[i];
                char next = characters[i + 1];

                // Equal pairs skip the table, and each char is shifted down by key.
                if (current == next) {
                    seedA = (seedB + 71) % 128;
                    result[i] = (char) (current - key);
                    result[i + 1] = (char) (next - key);
                } else {
                    int currentRow = CharMath.rowOf(current, xor);
                    int currentCol = CharMath.columnOf(current, xor);
                    int nextRow = CharMath.rowOf(next, xor);
                    int nextCol = CharMath.columnOf(next, xor);

                    // Same column: each row is moved by CharMath.shift and read back in that
                    // column.
                    if (currentCol == nextCol) {
                        int currentRi = CharMath.shift(currentRow, xor);
                        int nextRi = CharMath.shift(nextRow, xor);

                        int first = CharMath.cellIndex(currentRi, currentCol, xor);
                        int second = CharMath.cellIndex(nextRi, nextCol, xor);

                        result[i] = table[first];
                        result[i + 1] = table[second];
                    } else if (currentRow != nextRow) {
                        int first = CharMath.cellIndex(currentRow, nextCol, xor);
                        int second = CharMath.cellIndex(nextRow, currentCol, xor);

                        result[i] = table[first];
                        result[i + 1] = table[second];
                    } else {
                        int currentCi = CharMath.shift(currentCol, xor);
                        int nextCi = CharMath.shift(nextCol, xor);

                        int first = CharMath.cellIndex(currentRow, currentCi, xor);
                        int second = CharMath.cellIndex(nextRow, nextCi, xor);

                        result[i] = table[first];
                        result[i + 1] = table[second];
                    }
                }
            }
        }
        return new String(result);
    }
}
