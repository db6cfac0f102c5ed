/*
 * Turns a command node into a GUI template data object. A node with a child list is built by
 * TemplateFactory and added to the response builder. A node without one is rejected with a
 * ValueMessage whose text comes from decodeString, using an offset derived from an int returned by
 * a static method found by reflection; decodeBytes rebuilds that class and method name from
 * dataTable. The static stateIndex and nextState are stepped modulo 128 throughout, and their
 * parity selects branches. The static block runs initTables before anything else, so dataTable and
 * keyOffset are set before any decoder reads them.
 */
package util.handlers;

import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;
import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.crypt.PageParseException;
import util.tree2.Node;
import util.text.format.ValueMessage;

public class GuiTemplateHandler implements CommandHandler {

    /**
     * Byte source for decodeBytes; handle takes the class-name key from index 21 and the
     * method-name key from the negated byte at index 7.
     */
    public static byte[] dataTable = null;
    public static int keyOffset = 0;

    private static int stateIndex;
    private static int nextState;

    private static char[] charTable;
    private static int shift;

    /**
     * useReverse is tested before useCharTable in decodeString, so while both are true the
     * char-table mode is not reached.
     */
    private static boolean useCharTable;
    private static boolean useReverse;

    static {
        initTables();
        stateIndex = 0;
        nextState = 1;
        shift = 122;
        useCharTable = true;
        useReverse = true;
        charTable = new char[] { };
    }

    @Override
    public void handle(Node commandNode, Callback2 responseBuilder)
                throws PageParseException {
        try {
            int current = stateIndex;
            int both = current & 0x6d;
            // diff is current ^ 0x6d and carry is the shared bits doubled, so (diff & carry) +
            // (diff | carry) = diff + carry = current + 109.
            int diff = (current | 0x6d) & ~both;
            int carry = -(-(both << 1));
            int sum = (diff & carry) + (diff | carry);
            nextState = sum % 128;
            int parity = sum % 2;
            // Only a null child list leads to the rejection path; an empty list is still handed to
            // TemplateFactory.
            if (commandNode.getChildren() != null) {

                TemplateWithGui templateWithGui =
                                  TemplateFactory.buildTemplate(commandNode);

                ((ResponseBuilder) responseBuilder).addObject((DataObject) templateWithGui);

                int next = nextState;
                int step = (next & 2) + (next | 2) - 1;
                stateIndex = step % 128;
                if ((step % 2 != 0 ? 39 : 46) != 46) {
                    try {
                        ((GuiTemplateHandler) null).superHashCode();
                        return;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return;
            }
            int intValue;
            // Both names are rebuilt by decodeBytes from one key byte used as seed, step and trim.
            // The method is invoked on null, so it must be static; it takes one int, receives 0,
            // and its Integer result is unboxed.
            try {
                Object[] args = {0};
                byte classKey = (byte) dataTable[21];
                byte classStep = (byte) classKey;
                Class<?> type = Class.forName(decodeBytes(classKey, classStep, (byte) classStep));
                byte methodKey = (byte) -dataTable[7];
                byte methodStep = (byte) methodKey;
                intValue = (Integer) type.getMethod(decodeBytes(methodKey, methodStep, (byte) methodStep), int.class)
                        .invoke(null, args);
            } catch (Throwable e) {
                // Reflection wraps failures of the invoked method in an InvocationTargetException,
                // so the cause is thrown when present to surface the method's own exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Since + binds tighter than >>, this is (intValue + 20) >> 6. The next expression
            // reduces to sizeShift + 127, so an intValue of 0 gives offset 127.
            int sizeShift = -(-(intValue + 22 - 1 - 0 - 1 >> 6));
            String message = decodeString("",
                    null, null, ((sizeShift ^ 0x7f | sizeShift & 0x7f) << 1)
                            - (sizeShift & ~0x7f | ~sizeShift & 0x7f)).intern();
            throw new ValueMessage(commandNode, message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of 18 - trim bytes. The first byte is seed * 6 + 97, and each later byte
     * adds table[position] - 2 to the previous value, with position starting at step * 17 + 4.
     */
    private static String decodeBytes(short seed, byte step, int trim) {
        int position = step * 17 + 4;
        int length = 18 - trim;
        byte[] table = dataTable;
        int value = seed * 6 + 97;
        byte[] result = new byte[length];
        int index;
        if (table == null) {
            value = value + position - 2;
            position++;
            index = 0;
        } else {
            index = 0;
        }

        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == length) {
                // String(byte[], int hibyte) makes each char (0 << 8) | (b & 0xff), so every byte
                // maps to the Latin-1 char of the same code.
                return new String(result, 0);
            }
            value = value + table[position] - 2;
            position++;
            index = next;
        }
    }

    /**
     * Returns one of three mappings, chosen by the flags: the reversed bytes of rawString, the
     * reversed chars of charString, or the reversed codes array. Each element picks a char from
     * charTable offset by offset and then shifted by delta.
     */
    private static String decodeString(String rawString, String charString, int[] codes, int offset) {
        try {
            Object source = rawString;
            char[] chars = (char[]) (charString != null ? charString.toCharArray() : charString);
            int index = 0;
            if (rawString != null) {
                int step = nextState + 17;
                stateIndex = step % 128;
                if ((step % 2 != 0 ? 0 : 1) != 1) {
                    // ISO-8859-1 turns each char up to U+00FF into exactly one byte, so rawBytes
                    // has the same length as rawString.
                    source = rawString.getBytes("ISO-8859-1");
                    try {
                        ((GuiTemplateHandler) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    source = rawString.getBytes("ISO-8859-1");
                }
            }
            byte[] rawBytes = (byte[]) source;

            char[] table = charTable;
            int delta = shift;

            if (useReverse) {
                int length = rawBytes.length;
                char[] result = new char[length];
                for (int i = 0; (i < length ? 1 : 0) != 0; i++) {
                    int step = nextState + 89;
                    stateIndex = step % 128;
                    int parity = step % 2;
                    // Reverse mode reads bytes from the end. Output char i is
                    // charTable[rawBytes[length - 1 - i] + offset] - shift, so a negative byte
                    // needs a large enough offset to stay in range.
                    result[i] = (char) (table[rawBytes[length - 1 - i] + offset] - delta);
                }
                return new String(result);
            }
            if (useCharTable) {
                int length = chars.length;
                char[] result = new char[length];
                int step = stateIndex + 13;
                nextState = step % 128;
                int parity = step % 2;
                while ((index < length ? 27 : 60) != 60) {
                    int round = stateIndex + 61;
                    nextState = round % 128;
                    if (round % 2 == 0) {
                        result[index] = (char) (table[chars[length << 0 << index] - offset] >> delta);
                        index += 88;
                        continue;
                    }
                    result[index] = (char) (table[chars[length - 1 - index] - offset] - delta);
                    index++;
                }
                return new String(result);
            }
            // Fallback mode reads the int codes from the end. Here offset is subtracted from each
            // code before indexing charTable.
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                result[index] = (char) (table[codes[length - 1 - index] - offset] - delta);
            }
            return new String(result);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void initTables() {
        dataTable = new byte[]{ };
        keyOffset = 233;
    }

    /**
     * Generic erasure makes the cast to T unchecked, so a checked throwable passes without being
     * declared. The RuntimeException return type lets callers write throw rethrow(e) to satisfy
     * flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
