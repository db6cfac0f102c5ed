/*
 * Maps a command node's label to a tip-or-convenience indicator on the response builder. It
 * chooses PROMPT_CONSUMER, FIXED or PERCENTAGE, and any other label raises a ValueMessage. Each
 * label is first narrowed by its hash code and then confirmed with equals against a constant
 * rebuilt by decodeString. For the third constant, the reverse flag comes from a static method
 * located by reflection, with names rebuilt by decodeName from table. Every other flag comes from
 * an Android library call. The static block must call initTables before the decoders read table
 * and charTable, and stateIndex and nextState are stepped modulo 128 between steps.
 */
package util.handlers;

import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.webkit.URLUtil;

import com.welrotec.idp.mobile.qr.emv.transaction.TipOrConvenienceIndicator;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;
import util.text.format.ValueMessage;

public class TipIndicatorHandler implements CommandHandler {
    public static int kindNone = 0;
    /**
     * Byte source for decodeName; handle takes the class-name key from table[7] - 1 and the
     * method-name key from table[7].
     */
    public static byte[] table = null;
    private static int stateIndex;
    private static int nextState;
    private static char[] charTable;

    static {
        initTables();
        stateIndex = 0;
        nextState = 1;
        charTable = new char[] { };
    }

    @Override
    public void handle(Node node, Callback2 buffer) throws ValueMessage {
        try {
            int current = nextState;
            // Both bracketed terms reduce to current | 0x61 and current ^ 0x61, so sum is
            // nextState + 97.
            int sum = ((current ^ 0x61 | current & 0x61) << 1) - (~current & 0x61 | current & ~0x61);
            stateIndex = sum % 128;
            int parity = sum % 2;
            String label = node.getLabel();
            int which = -1;
            // The hash code only narrows the candidates and equals confirms the match. A label
            // whose hash matches but whose text differs leaves which at -1 and ends in the
            // ValueMessage.
            switch (label.hashCode()) {
                case 1537:
                    // The Android call is made only for its boolean result, which becomes
                    // decodeString's shouldReverse flag.
                    if ((label.equals(decodeString(new int[]{}, "", Gravity.isVertical(0)).intern()) ? 1 : 0) != 0) {
                        int before = nextState;
                        int beforeStep = ((before ^ 0xd | before & 0xd) << 1) - ~-(~before & 0xd | before & ~0xd) - 1;
                        stateIndex = beforeStep % 128;
                        int beforeParity = beforeStep % 2;
                        int after = nextState;
                        int afterStep = (after ^ 0x29) + ((after & 0x29) << 1);
                        stateIndex = afterStep % 128;
                        int afterParity = afterStep % 2;
                        which = 0;
                    }
                    break;
                case 1538: {
                    if ((label.equals(decodeString(new int[]{}, "\0\0", URLUtil.isHttpsUrl("https://")).intern()) ? 47
                            : 35) != 47) {
                        break;
                    }
                    int before = stateIndex;
                    int beforeStep = (before & 0x55) + (before | 0x55);
                    nextState = beforeStep % 128;
                    if (beforeStep % 2 == 0) { }
                    which = 1;
                    break;
                }
                case 1539: {
                    int[] codes = {};
                    boolean booleanValue;
                    try {
                        // The method is looked up with a null parameter list and invoked on null
                        // with no arguments, so it must be a public static no-argument method. Its
                        // Boolean result is unboxed and becomes the reverse flag for the third
                        // constant.
                        byte classKey = (byte) (table[7] - 1);
                        byte classStep = (byte) classKey;
                        Class<?> type = Class.forName(decodeName(classKey, classStep, (byte) classStep));
                        byte methodKey = (byte) table[7];
                        byte methodStep = (byte) methodKey;
                        booleanValue = (Boolean) type.getMethod(decodeName(methodKey, methodStep, (byte) methodStep), null)
                                .invoke(null, null);
                    } catch (Throwable e) {
                        // The InvocationTargetException from reflection is unwrapped so the
                        // invoked method's own exception propagates.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if ((label.equals(decodeString(codes, "", booleanValue).intern()) ? 71 : 65) != 71) {
                        break;
                    }
                    int before = nextState;
                    int beforeStep = (before ^ 1) + ((before & 1) << 1);
                    stateIndex = beforeStep % 128;
                    int beforeParity = beforeStep % 2;
                    int after = nextState;
                    int afterStep = (after & 0xd) + (after | 0xd);
                    stateIndex = afterStep % 128;
                    int afterParity = afterStep % 2;
                    which = 2;
                    break;
                }
                default:
                    break;
            }
            int step;
            // which 0, 1 and 2 select PROMPT_CONSUMER, FIXED and PERCENTAGE. The initial -1 means
            // no label matched.
            if (which != 0) {
                if (which != 1) {
                    if (which != 2) {
                        // The message's reverse flag comes from
                        // PhoneNumberUtils.isVoiceMailNumber(""), so its text can depend on the
                        // device's telephony setup.
                        throw new ValueMessage(node,
                                decodeString(new int[]{},
                                "",
                                PhoneNumberUtils.isVoiceMailNumber("")).intern());
                    }
                    ((ResponseBuilder) buffer).setIndicator(TipOrConvenienceIndicator.PERCENTAGE);
                    int after = nextState;
                    int afterStep = (after ^ 0x5d) + ((after & 0x5d) << 1);
                    stateIndex = afterStep % 128;
                    int afterParity = afterStep % 2;
                } else {
                    ((ResponseBuilder) buffer).setIndicator(TipOrConvenienceIndicator.FIXED);
                    int after = nextState;
                    int both = after & 0x17;
                    int diff = (after | 0x17) & ~both;
                    int carry = both << 1;
                    step = ((diff | carry) << 1) - (diff ^ carry);
                    stateIndex = step % 128;
                    int afterParity = step % 2;
                }
            } else {
                ((ResponseBuilder) buffer).setIndicator(TipOrConvenienceIndicator.PROMPT_CONSUMER);
                int after = stateIndex;
                int both = after & 0x7d;
                int diff = (after | 0x7d) & ~both;
                int carry = -(-(both << 1));
                step = (diff & carry) + (diff | carry);
                nextState = step % 128;
                int afterParity = step % 2;
            }
            int last = nextState;
            int lastStep = ((last ^ 0x4f | last & 0x4f) << 1) - ~-(~last & 0x4f | last & ~0x4f) - 1;
            stateIndex = lastStep % 128;
            int lastParity = lastStep % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The layout of metadata is fixed: [0] is the start in charTable, [1] the block length, [2] a
     * value subtracted from each char, and [3] a left rotation. A window of charTable is copied,
     * then in order: optionally rebuilt from rawString's bits, rotated, reversed when
     * shouldReverse, and shifted down.
     */
    private static String decodeString(int[] metadata, String rawString, boolean shouldReverse) {
        try {
            byte[] rawBytes = (byte[]) (rawString != null ? rawString.getBytes("ISO-8859-1") : rawString);
            int index = 0;
            int rotateOffset = metadata[0];
            int blockLength = metadata[1];

            int indexShift = metadata[2];
            int shift = metadata[3];

            char[] table = charTable;
            char[] buffer = new char[blockLength];
            // At least four metadata entries are read. charTable must hold rotateOffset +
            // blockLength chars, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(table, rotateOffset, buffer, 0, blockLength);
            int marker = 27;
            if ((rawBytes != null ? 89 : 47) == 89) {
                int step = nextState + 27;
                stateIndex = step % 128;
                int parity = step % 2;
                char[] temp = new char[blockLength];
                char prev = '\0';

                for (int i = 0; i < blockLength; i++) {
                    int round = stateIndex + 15;
                    nextState = round % 128;
                    int roundParity = round % 2;
                    // Each output char is twice the window char, plus 1 when the matching raw byte
                    // is 1, minus the previous output char. This makes the result depend on every
                    // earlier char, and rawString must be at least blockLength bytes long.
                    if (rawBytes[i] == 1) {
                        int bit = stateIndex + 79;
                        nextState = bit % 128;
                        int bitParity = bit % 2;
                        temp[i] = (char) (((buffer[i] << 1) + 1) - prev);
                    } else {
                        temp[i] = (char) ((buffer[i] << 1) - prev);
                    }

                    prev = temp[i];
                }

                int done = stateIndex + 81;
                nextState = done % 128;
                int doneParity = done % 2;
                buffer = temp;
            }

            if ((shift > 0 ? 1 : 0) == 1) {

                char[] temp = new char[blockLength];

                System.arraycopy(buffer, 0, temp, 0, blockLength);

                // This rotates the block left by shift. With blockLength 5 and shift 2, split is 3
                // and the result is temp[2], temp[3], temp[4], temp[0], temp[1].
                int split = blockLength - shift;
                System.arraycopy(temp, 0, buffer, split, shift);
                System.arraycopy(temp, shift, buffer, 0, split);

            }

            if ((shouldReverse ? 0 : 1) == 0) {
                int step = stateIndex + 121;
                nextState = step % 128;
                char[] temp;
                int i;
                if (step % 2 == 0) {
                    temp = new char[blockLength];
                    i = 1;
                } else {
                    temp = new char[blockLength];
                    i = 0;
                }

                for (; i < blockLength; i++) {

                    temp[i] = buffer[blockLength - i - 1];
                }

                int done = nextState + 53;
                stateIndex = done % 128;
                int parity = done % 2;
                buffer = temp;
            }

            // A value of 0 or less in metadata[2] skips the subtraction.
            if ((indexShift <= 0 ? 84 : marker) != 84) {
                for (; index < blockLength; index++) {
                    buffer[index] -= metadata[2];
                }
            }

            return new String(buffer);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of 18 - offset bytes. The first byte is length * 18 + 97, and each later
     * byte adds segment[segPtr] - 2 to the previous one, with segPtr starting at 20 - step * 16.
     */
    private static String decodeName(short offset, byte step, short length) {
        int blockSize = 18 - offset;
        int current = length * 18 + 97;
        byte[] segment = table;
        int segPtr = 20 - step * 16;
        byte[] result = new byte[blockSize];
        int last = blockSize - 1;
        int index;

        if (segment == null) {
            int key = segPtr;
            index = 0;
            segPtr++;
            current = current + key - 2;
        } else {
            index = 0;
        }

        while (true) {
            result[index] = (byte) current;
            if (index == last) {
                // String(byte[], 0) maps each byte to the Latin-1 char with the same unsigned
                // value.
                return new String(result, 0);
            }
            index++;
            byte delta = segment[segPtr];
            segPtr++;
            current = current + delta - 2;
        }
    }

    private static void initTables() {
        table = new byte[]{ };
        kindNone = 61;
    }

    /**
     * The unchecked cast to the erased T lets checked throwables escape handle and decodeString
     * undeclared. The RuntimeException return type makes throw rethrow(e) compile.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
