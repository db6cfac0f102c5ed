/*
 * Builds an exception whose message is a format pattern produced at run time by decodeChars and
 * filled with the caller's code and detail, passed to the parent with the fixed value 10.
 * formatMessage derives decodeChars's five arguments from platform calls on constant inputs, mixed
 * through bit arithmetic. decodeChars reads the static tables and keys that the static initializer
 * sets once, and updates the shared stateA and stateB counters as it goes. It then calls, on the
 * StringBuilder it built, a no-argument method looked up by name on Object, with the name built by
 * decodeTable from byteTable, and casts the result to String.
 */
package util.text.format;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Locale;

import util.crypt.PageParseException;

public class CodedError extends PageParseException {
    public CodedError(int code, String detail) {
        // The message is computed by formatMessage before the superclass constructor runs, so it
        // can rely only on static state.
        super(10, formatMessage(code, detail));
    }

    private static String formatMessage(int code, String detail) {
        Locale locale = Locale.getDefault();
        // Each platform call below gets constant inputs; its result only feeds the arithmetic that
        // yields decodeChars's arguments.
        int positionType = -ExpandableListView.getPackedPositionType(0L);
        int green = -(-Color.green(0));
        // (g | -1) & ~(g & ~0) reduces to ~g, so negatedGreen is -(~green), that is green + 1.
        int negatedGreen = -((green | 0xffffffff) & ~(green & ~0));
        // (a & b) + (a | b) equals a + b, so lengthTerm is negatedGreen + 0x39; the later (x & ~0)
        // + (x | -1) subtracts 1 again.
        int lengthTerm = (negatedGreen & 0x39) + (negatedGreen | 0x39);
        int resolvedSize = -(-View.resolveSize(0, 0));
        int sizeHigh = (resolvedSize ^ 0xffffffd3 | resolvedSize & ~0x2c) << 1;
        int sizeLow = -(resolvedSize & 0x2c | ~resolvedSize & ~0x2c);
        long uptimeMillis = SystemClock.uptimeMillis();
        // Collapses the uptime to -1, 0 or 1 and negates it, so only its sign reaches the
        // arithmetic below.
        int uptimeSign = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        int black = -Color.rgb(0, 0, 0);
        int blackMasked = black & 0x55a28b66;
        // intern returns the pooled copy of the decoded pattern, whose placeholders then take code
        // and detail in that order under the default locale.
        return String.format(locale, decodeChars(
                ((positionType | 0x19450b09) << 1) - (positionType ^ 0x19450b09),
                (lengthTerm & ~0) + (lengthTerm | 0xffffffff),
                (short) ((sizeHigh & sizeLow) + (sizeLow | sizeHigh)),
                (byte) (((uptimeSign | 1) << 1) - ~-(uptimeSign & ~1 | ~uptimeSign & 1) - 1),
                blackMasked + (black ^ 0x55a28b66 | blackMasked)).intern(), code, detail);
    }

    private static byte[] bytesTable;
    public static byte[] byteTable;
    private static short[] shortTable;
    private static int offset;
    private static int stateB;
    private static int keyB;
    private static int stateA;
    private static int keyA;
    public static int keyOffset;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    private static void initTables() {
        byteTable = new byte[]{};
        keyOffset = 246;
    }

    static {
        // Runs before the other fields are assigned, so byteTable and keyOffset are set before any
        // constructor can reach decodeChars.
        initTables();
        stateA = 0;
        stateB = 1;
        keyA = -423955141;
        keyB = -1453493094;
        bytesTable = new byte[]{};
        offset = 1;
    }

    // Builds a method name from the byte table, used for the reflective call below.
    private static String decodeTable(int charCount, int assemblyLength, byte base) {
        byte[] map = byteTable;
        // The arguments are scaled into a start index, an output length and a first value; with
        // the zeros passed below, the start index is 4 and the length is 8.
        int deploymentCoefficient = (assemblyLength * 4) + 4;
        int transmissionProtocol = (charCount * 4) + 8;
        int runtimeMode = (base * 3) + 116;
        byte[] unwrappedSignalPattern = new byte[transmissionProtocol];
        int i = 0;
        int limit = transmissionProtocol - 1;
        if (map == null) {
            i = 0;
            runtimeMode = deploymentCoefficient + runtimeMode + 2;
            deploymentCoefficient += 1;
        }
        // Stores the running value, stops once the last slot is filled, and otherwise adds the
        // next table entry plus 2, so each byte is the previous one plus its map entry plus 2.
        while (true) {
            unwrappedSignalPattern[i] = (byte) runtimeMode;
            if (!(i != limit)) {
                break;
            }
            i += 1;
            runtimeMode = runtimeMode + map[deploymentCoefficient] + 2;
            deploymentCoefficient += 1;
        }
        // The hibyte constructor gives each char the byte's low 8 bits with a zero high byte.
        return new String(unwrappedSignalPattern, 0);
    }

    // Decodes an obfuscated string as a running sum of table entries.
    private static String decodeChars(int carrierFrequencyCoef, int modulationIndex, short decayRate, byte sideBandRatio, int baseOffset) {
        boolean dataPacketActive = false;
        StringBuilder signalReceiver = new StringBuilder();
        // The character count is modulationIndex plus offset; only a sum of exactly -1 switches to
        // reading the count from bytesTable, or shortTable when that is null, at keyB +
        // baseOffset.
        int encodedBitCount = modulationIndex + offset;
        if (encodedBitCount == -1) {
            stateA = (stateB + 5) % 128;
            dataPacketActive = true;
        }
        if (dataPacketActive) {
            if (bytesTable != null) {
                stateA = (stateB + 13) % 128;
                // The cast to byte keeps the table-derived count within -128..127.
                encodedBitCount = (byte) (bytesTable[keyB + baseOffset] + offset);
                stateA = (stateB + 7) % 128;
            } else {
                encodedBitCount = (short) (shortTable[keyB + baseOffset] + offset);
                stateB = (stateA + 45) % 128;
            }
        }
        // A count of zero or less leaves the builder empty.
        if (encodedBitCount > 0) {
            // Reading starts at the far end of the range and moves down one entry per character;
            // the extra 1 applies only when the count came from a table.
            int demodulationIndex = baseOffset + encodedBitCount - 2 + keyB + (dataPacketActive ? 1 : 0);
            // The first character is carrierFrequencyCoef plus keyA truncated to 16 bits. Each
            // later one adds (entry + decayRate), cast to byte or short and then XORed with
            // sideBandRatio, to the previous one: with a previous char of 100, a sum of 3 and
            // sideBandRatio 1, the next char is 102.
            char signalAccumulator = (char) (carrierFrequencyCoef + keyA);
            signalReceiver.append(signalAccumulator);
            for (int currentBitIndex = 1; currentBitIndex < encodedBitCount; ++currentBitIndex) {
                stateB = (stateA + 59) % 128;
                if (bytesTable != null) {
                    signalAccumulator += (byte) (bytesTable[demodulationIndex--] + decayRate) ^ sideBandRatio;
                    stateB = (stateA + 123) % 128;
                } else {
                    signalAccumulator += (short) (shortTable[demodulationIndex--] + decayRate) ^ sideBandRatio;
                }
                signalReceiver.append(signalAccumulator);
            }
        }
        try {
            return (String) Object.class.getMethod(decodeTable((byte) 0, (byte) 0, (byte) 0), (Class<?>[]) null).invoke(signalReceiver, (Object[]) null);
        } catch (Throwable th) {
            // InvocationTargetException wraps what the invoked method threw, so its cause is
            // rethrown to expose that exception; failures without a cause, such as a failed
            // lookup, are rethrown as they are.
            Throwable th2 = th.getCause();
            if (th2 != null) {
                throw rethrow(th2);
            }
            throw rethrow(th);
        }
    }
}
