/*
 * Defines a binary-field curve with coefficients A = 0 and B = 1, cofactor 4 and coordinate system
 * code 6, and creates its field elements and points. The group order is built from a string
 * decoded at run time. The static counters opCounter and tick are shared across instances and
 * advanced by most methods. Their parity chooses between branches, so results can depend on
 * earlier calls.
 */
package util.curve;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.math.BigInteger;

import util.codec.Base64Strings;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;

public class Sect409K1Curve extends Curve.AbstractCurve {
    /**
     * One infinity instance per curve, with null coordinates, returned by getInfinity.
     */
    protected F2mPoint2 infinityPoint = new F2mPoint2(this, null, null);
    // Counters that select the branches taken below.
    private static int opCounter = 0;
    private static int tick = 1;
    private static char[] charTable = {};
    private static long mixKey = 4709783776700564913L;
    public static int bias = 0;
    public static byte[] decodeTable = null;

    static {
        initTables();
    }

    /**
     * Each output char is a charTable entry read from offset `length`, combined with key and with
     * the index times mixKey. size sets how many chars are produced.
     */
    private static String decodeChars(int length, char key, int size) {
        char[] charArr = new char[size];
        int index = 0;
        while (index < size) {
            int next = opCounter + 89;
            tick = next % 128;
            if (next % 2 == 0) {
                charArr[index] = (char) (int) ((charTable[length % index] | index - mixKey) - key);
                index += 96;
            } else {
                charArr[index] = (char) (int) (charTable[length + index] ^ index * mixKey ^ key);
                index++;
            }
            opCounter = (tick + 61) % 128;
        }
        return new String(charArr);
    }

    public Sect409K1Curve() {
        super(409, 87, 0, 0);
        this.coefficientA = fromBigInteger(BigInteger.valueOf(0));
        this.coefficientB = fromBigInteger(BigInteger.valueOf(1));
        // The order is read as an unsigned big-endian magnitude (signum 1), so a leading high bit
        // cannot make it negative.
        this.order = new BigInteger(1, Base64Strings.decodeString(decodeChars(TextUtils.getCapsMode("", 0, 0), (char) (AndroidCharacter.getMirror('0') - 48), 102 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern()));
        this.cofactor = BigInteger.valueOf(4);
        // supportsCoordinateSystem accepts only this code.
        this.coordinateSystem = 6;
    }

    @Override
    public Curve cloneCurve() {
        // Returns a freshly built curve, not a copy of this instance's state.
        Sect409K1Curve curve = new Sect409K1Curve();
        opCounter = (tick + 27) % 128;
        return curve;
    }

    @Override
    public boolean supportsCoordinateSystem(int coord) {
        int next = opCounter + 105;
        tick = next % 128;
        if (next % 2 == 0) {
            // Throws NullPointerException when this branch is taken.
            int length = ((Object[]) null).length;
            if (coord != 6) {
                return false;
            }
        } else if (coord != 6) {
            return false;
        }
        opCounter = (tick + 5) % 128;
        return true;
    }

    @Override
    public int getFieldSize() {
        int next = opCounter + 37;
        tick = next % 128;
        // The returned size depends on counter parity: 409 when next is odd, 29825 when it is
        // even.
        int size = next % 2 != 0 ? 409 : 29825;
        int after = tick + 91;
        opCounter = after % 128;
        if (after % 2 == 0) {
            return size;
        }
        int zero = 14 / 0;
        return size;
    }

    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        // Each element wraps the BigInteger in a Sect409K1FieldElement.
        Sect409K1FieldElement obj = new Sect409K1FieldElement(x);
        opCounter = (tick + 89) % 128;
        if ((tick + 89) % 2 != 0) {
            int zero = 76 / 0;
        }
        return obj;
    }

    @Override
    public Point2 createPoint(FieldElement x, FieldElement y, boolean withCompression) {
        // Points made here are F2mPoint2 instances carrying this curve and the compression flag.
        F2mPoint2 obj = new F2mPoint2(this, x, y, withCompression);
        tick = (opCounter + 91) % 128;
        return obj;
    }

    @Override
    public Point2 getInfinity() {
        int next = opCounter + 113;
        tick = next % 128;
        F2mPoint2 f2mPoint2 = this.infinityPoint;
        if (next % 2 == 0) {
            try {
                Class<Object> cls = Object.class;
                ((Integer) cls.getMethod(decodeString((byte) 0, 0, (short) 0), new Class[0]).invoke(null, new Object[0])).intValue();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
        }
        tick = (opCounter + 63) % 128;
        return f2mPoint2;
    }

    /**
     * Builds `length` bytes like ProjectiveSect409K1Point.decodeString, except that each step
     * subtracts the decodeTable entry before adding 3.
     */
    private static String decodeString(byte base, int start, short count) {
        int value = base * 3 + 104;
        byte[] table = decodeTable;
        int pos = 3 - start * 4;
        int length = 8 - count * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 0;
        if (table == null) {
            value = pos + -value + 3;
        }
        while (true) {
            pos++;
            out[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                return new String(out, 0);
            }
            value = value + -table[pos] + 3;
            index = nextIndex;
        }
    }

    /**
     * Runs from the static initializer, so decodeTable and bias are set before any other static
     * use.
     */
    private static void initTables() {
        decodeTable = new byte[0];
        bias = 116;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
