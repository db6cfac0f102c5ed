package util.core.data.validation;

import android.view.ViewConfiguration;

import java.util.Locale;

import util.lib.core.charmath.CharMath;
import util.text.format.ValueMessage;
import util.crypt.PageParseException;
import util.tree2.Node;

/**
 * A {@link Validator Validator} that verifies the code of a {@link Node Node} is within a range.
 * Usage Examples: \n
 * Validator validator = new ByteRangeValidator(minValue, maxValue); \n
 *
 */
public class ByteRangeValidator implements Validator {
    private final int minValue;
    private final int maxValue;

    public static int DEFAULT_MODE = 0;

    public static byte [] keyData = null;

    private static char keyChar = '\u0005';

    private static char[] charTable = new char[]{};

    /**
     * Constructs a {@link Validator Validator} that validates a {@link Node Node} value is within a range.
     * @param minValue the min value that the {@link Node Node} value can be.
     * @param maxValue the max value that the {@link Node Node} value can be.
     */
    public ByteRangeValidator(int minValue, int maxValue)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void validate(Node page) throws PageParseException
    {
        byte code = page.getCode();
        if (code >= minValue && maxValue >= code) {
            return;
        }
        Locale locale = Locale.getDefault();
        int messageLength = Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 35;
        int index;
        try {
            byte classKey = keyData[7];
            byte classLength = (byte) -classKey;
            Class<?> clazz = Class.forName(decodeKey(classKey, classLength, classLength));
            byte methodKey = keyData[6];
            byte methodLength = keyData[21];
            index = (Integer) clazz.getMethod(decodeKey(methodKey, methodLength, methodLength), int.class)
                    .invoke(null, new Object[]{0});
        } catch (Throwable t) {
            final Throwable cause = t.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(t);
        }
        byte offset = (byte) (26 - ((index + 20) >> 6));
        throw new ValueMessage(page, String.format(locale, decodeString("", messageLength, offset).intern(), minValue, maxValue));
    }

    // Decodes an obfuscated message pair by pair through the character table.
    private static String decodeString(String encrypted, int minOffset, byte offset) {
        char[] charsCoded = encrypted != null ? encrypted.toCharArray() : null;
        char[] seedStr = charTable;
        char adjuster = keyChar;
        char[] decryptedStr = new char[minOffset];

        if (minOffset % 2 != 0) {
            minOffset--;
            decryptedStr[minOffset] = (char) (charsCoded[minOffset] - offset);
        }

        if (minOffset > 1) {
            for (int 位 = 0; 位 < minOffset; 位 += 2) {
                char char1 = charsCoded[位];
                char char2 = charsCoded[位 + 1];
                if (char1 == char2) {
                    decryptedStr[位] = (char) (char1 - offset);
                    decryptedStr[位 + 1] = (char) (char2 - offset);
                } else {
                    int column1 = CharMath.column(char1, adjuster);
                    int row1 = CharMath.row(char1, adjuster);
                    int column2 = CharMath.column(char2, adjuster);
                    int row2 = CharMath.row(char2, adjuster);
                    if (row1 == row2) {
                        int nextColumn1 = CharMath.next(column1, adjuster);
                        int nextColumn2 = CharMath.next(column2, adjuster);

                        decryptedStr[位] = seedStr[CharMath.cell(nextColumn1, row1, adjuster)];
                        decryptedStr[位 + 1] = seedStr[CharMath.cell(nextColumn2, row2, adjuster)];
                    } else if (column1 == column2) {
                        int nextRow1 = CharMath.next(row1, adjuster);
                        int nextRow2 = CharMath.next(row2, adjuster);

                        decryptedStr[位] = seedStr[CharMath.cell(column1, nextRow1, adjuster)];
                        decryptedStr[位 + 1] = seedStr[CharMath.cell(column2, nextRow2, adjuster)];
                    } else {
                        decryptedStr[位] = seedStr[CharMath.cell(column1, row2, adjuster)];
                        decryptedStr[位 + 1] = seedStr[CharMath.cell(column2, row1, adjuster)];
                    }
                }
            }
        }
        return new String(decryptedStr);
    }

    // Builds a name from the running sum of the key bytes.
    private static String decodeKey(int keyIndexA, int keyIndexB, byte byOffset)
    {
        byte [] key = keyData;
        int startAt = keyIndexA + 4;
        int seed = 103 - byOffset * 6;
        byte [] data = new byte [keyIndexB + 17];
        int len = data.length - 1;
        int i = 0;

        if (key == null)
        {
            seed = seed + len - 2;
        }
        while (true) {
            data [i] = (byte) seed;
            startAt++;
            if (i == len) {
                return new String( data, 0 );
            }
            i++;
            seed = seed + key [startAt] - 2;
        }
    }

    private static void initKeys() {
        keyData = new byte[] { };
        DEFAULT_MODE = 77;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initKeys();
    }
}
