/*
 * Builds one fixed binary-field curve: the constructor passes 163, 3, 6 and 7 to the base class,
 * sets coefficient a to one, decodes coefficient b and the order from Base64 text, and fixes
 * cofactor 2 and coordinate system 6. Field elements it creates are SecT163FieldElement values
 * wrapping a BigInteger, and its points are ProjectiveSect409K1Point objects bound to this curve,
 * including one point at infinity per curve. Each overridden method also steps two static
 * counters, sequenceCounter and sequenceIndex, modulo 128, and their parity picks between branches
 * in some methods. Private static helpers build strings from stored char and byte data, and
 * rethrow lets checked throwables escape undeclared.
 */
package util.curve;

import android.os.SystemClock;
import android.text.AndroidCharacter;

import java.math.BigInteger;

import util.codec.Base64Strings;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;
import util.lib.core.charmath.CharMath;

public class F2mCurve extends Curve.AbstractCurve
{
    /**
     * Both counters are rewritten as (other counter + constant) % 128, so they stay within 0..127;
     * they are static and shared by every instance.
     */
    private static int   sequenceCounter   = 0;
    private static int   sequenceIndex     = 1;
    /**
     * Filled by initStringData in the static initializer; the constructor and decodeName index
     * into it, so it must be set before any curve is built.
     */
    public static byte[] stringData        = null;
    /**
     * Created with null x and y for each curve instance; getInfinity hands out this same object
     * every time.
     */
    protected ProjectiveSect409K1Point   infinity = new ProjectiveSect409K1Point(this, null, null);
    public static int initValue = 0;
    /**
     * offsetChar is passed to every CharMath call in decodeString, and alphabet is indexed by the
     * cell numbers those calls return.
     */
    private static char offsetChar = 4;
    private static char[] alphabet = {  };

    static {
        // Runs once when the class loads, before any constructor can read stringData.
        initStringData();
    }

    public F2mCurve()
    {
        super(163, 3, 6, 7);
        try {
            // Coefficient a is the field element for the integer one.
            FieldElement a = fromBigInteger(BigInteger.valueOf(1L));
            // The comparison chain maps a time below -1 to -1, exactly -1 to 0 and anything else
            // to 1; for a time of 0 or more the decoded length is 1 + 41 = 42.
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            byte[] bData = Base64Strings.decodeString(decodeString("",
                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 41,
                    (byte) (107 - AndroidCharacter.getEastAsianWidth('0'))).intern());
            // The signum 1 reads the decoded bytes as an unsigned big-endian magnitude, so b is
            // never negative.
            FieldElement b = fromBigInteger(new BigInteger(1, bData));
            int n;
            try {
                // Calls, by reflection, a static method taking one int with argument 0, with class
                // and method names built by decodeName from stringData bytes; the boxed result
                // becomes n.
                Object[] aRgA = { 0 };
                n = (Integer) Class.forName(decodeName((byte) stringData[38], (byte) 24, (byte) stringData[28]))
                        .getMethod(decodeName((byte) stringData[7], (byte) stringData[28], (byte) stringData[7]), int.class)
                        .invoke(null, aRgA);
            }
            catch (Throwable e1) {
                // Method.invoke wraps exceptions from the called method, so the cause is rethrown
                // when present to surface the original error.
                final Throwable e2 = e1.getCause();
                if (e2 != null) {
                    throw e2;
                }
                throw e1;
            }
            // Shift binds looser than addition, so this is ((n + 20) >> 6) + 42; n = 0 gives 0 +
            // 42 = 42, while n = 44 gives 64 >> 6 = 1 and a length of 43.
            final byte[] cData = Base64Strings.decodeString(decodeString("",
                    (n + 20 >> 6) + 42, (byte) (AndroidCharacter.getEastAsianWidth('0') + 66)).intern());
            final BigInteger cc = new BigInteger(1, cData);
            // The curve fields are assigned only after every decode has succeeded; any earlier
            // failure leaves the constructor through rethrow.
            coefficientA = a;
            coefficientB = b;
            order = cc;
            cofactor = BigInteger.valueOf(2L);
            coordinateSystem = 6;
        }
        catch (Throwable thrown) {
            // rethrow itself throws, so this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    @Override
    public Curve cloneCurve()
    {
        // The copy reruns the whole constructor, including the reflective call and both decodes.
        final F2mCurve f2mCurve = new F2mCurve();
        int counter = sequenceCounter + 11;
        sequenceIndex = counter % 128;
        int parity = counter % 2;
        return f2mCurve;
    }

    @Override
    public boolean supportsCoordinateSystem(final int n) {
        int counter = sequenceIndex + 55;
        sequenceCounter = counter % 128;
        int parity = counter % 2;
        // Only coordinate system 6, the one the constructor sets, is reported as supported.
        if (n != 6) {
            return false;
        }
        int counter2 = sequenceIndex + 19;
        sequenceCounter = counter2 % 128;
        int parity2 = counter2 % 2;
        return true;
    }

    @Override
    public int getFieldSize()
    {
        try {
            int counter = sequenceIndex + 107;
            sequenceCounter = counter % 128;
            int a;
            // An even counter yields 163 and an odd one yields 903; from the initial sequenceIndex
            // of 1, counter is 108, which is even, so 163.
            if ((counter % 2 != 0 ? 0 : 1) != 0) {
                a = 163;
            } else {
                a = 903;
            }
            int counter2 = sequenceCounter + 111;
            sequenceIndex = counter2 % 128;
            // When counter2 is even, a reflective no-argument call is made and its result
            // discarded before a is returned.
            if ((counter2 % 2 == 0 ? 99 : 66) != 66) {
                try {
                    ((Integer) Object.class.getMethod(decodeName((byte) stringData[28], (byte) stringData[38], (byte) stringData[17]), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                    return a;
                }
                catch (Throwable e1) {
                    final Throwable e2 = e1.getCause();
                    if (e2 != null) {
                        throw e2;
                    }
                    throw e1;
                }
            }
            return a;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public FieldElement fromBigInteger(final BigInteger bigInteger) {
        // Every BigInteger is wrapped without any range check here.
        final SecT163FieldElement secT163FieldElement = new SecT163FieldElement(bigInteger);
        int counter = sequenceCounter + 69;
        sequenceIndex = counter % 128;
        int parity = counter % 2;
        return secT163FieldElement;
    }

    @Override
    public Point2 createPoint(FieldElement fieldElement, FieldElement fieldElement2, boolean b) {
        // The boolean becomes the new point's compression flag.
        final ProjectiveSect409K1Point ff2mPoint = new ProjectiveSect409K1Point(this, fieldElement, fieldElement2, b);
        int counter = sequenceCounter + 93;
        sequenceIndex = counter % 128;
        if ((counter % 2 == 0 ? 1 : 0) != 1) {
            return ff2mPoint;
        }
        final int n = 68 / 0;
        return ff2mPoint;
    }

    @Override
    public Point2 getInfinity() {
        int counter = sequenceCounter + 57;
        sequenceIndex = counter % 128;
        int parity = counter % 2;
        final ProjectiveSect409K1Point f2mPoint = infinity;
        int counter2 = sequenceIndex + 107;
        sequenceCounter = counter2 % 128;
        int parity2 = counter2 % 2;
        return f2mPoint;
    }

    /**
     * Produces exactly offset chars and needs h to hold at least that many; an odd offset first
     * fills the last slot by subtracting a and then drops it, so the loop below sees only whole
     * pairs, e.g. offset 41 sets slot 40 first and then pairs 0-1 through 38-39.
     */
    private static String decodeString(String h, int offset, final byte a) {
        Object o = h;
        if (h != null) {
            int counter = sequenceIndex + 9;
            sequenceCounter = counter % 128;
            int parity = counter % 2;
            o = h.toCharArray();
        }
        final char[] array = (char[]) o;
        final char[] alphabet2 = alphabet;
        final char offsetChar2 = offsetChar;
        final char[] result = new char[offset];
        if ((offset % 2 != 0 ? 8 : 25) == 8) {
            offset--;
            result[offset] = (char) (array[offset] - a);
        }
        int n3 = 0;
        if ((offset > 1 ? 0 : 1) != 1) {
            int counter = sequenceIndex + 11;
            sequenceCounter = counter % 128;
            int parity = counter % 2;
            // Digraph substitution over the alphabet grid
            for (; n3 < offset; n3 += 2) {
                char first = array[n3];
                int next = n3 + 1;
                char second = array[next];
                // Equal characters skip the grid lookup; the parity of counter2 chooses which
                // arithmetic with a is applied.
                if (first == second) {
                    int counter2 = sequenceIndex + 19;
                    sequenceCounter = counter2 % 128;
                    if ((counter2 % 2 != 0 ? 63 : 42) != 63) {
                        result[n3] = (char) (first - a);
                        result[next] = (char) (second - a);
                    } else {
                        result[n3] = (char) (first >>> a);
                        result[n3 - 1] = (char) (second / a);
                    }
                } else {
                    // Distinct characters are located on a grid by row and column through CharMath
                    // with offsetChar; the three cases below are same column, same row, and
                    // neither.
                    int row1 = CharMath.rowOf(first, offsetChar2);
                    int column1 = CharMath.columnOf(first, offsetChar2);
                    int row2 = CharMath.rowOf(second, offsetChar2);
                    int column2 = CharMath.columnOf(second, offsetChar2);
                    // Same column: each row is shifted with CharMath.shift while the column is
                    // kept.
                    if ((column1 == column2 ? 4 : 93) != 93) {
                        int shifted1 = CharMath.shift(row1, offsetChar2);
                        int shifted2 = CharMath.shift(row2, offsetChar2);
                        int index1 = CharMath.cellIndex(shifted1, column1, offsetChar2);
                        int index2 = CharMath.cellIndex(shifted2, column2, offsetChar2);
                        result[n3] = alphabet2[index1];
                        result[next] = alphabet2[index2];
                    } else if (row1 == row2) {
                        int shifted1 = CharMath.shift(column1, offsetChar2);
                        int shifted2 = CharMath.shift(column2, offsetChar2);
                        int index1 = CharMath.cellIndex(row1, shifted1, offsetChar2);
                        int index2 = CharMath.cellIndex(row2, shifted2, offsetChar2);
                        result[n3] = alphabet2[index1];
                        result[next] = alphabet2[index2];
                    } else {
                        // Neither shared: the pair swaps columns, and each char keeps its own row.
                        int index1 = CharMath.cellIndex(row1, column2, offsetChar2);
                        int index2 = CharMath.cellIndex(row2, column1, offsetChar2);
                        result[n3] = alphabet2[index1];
                        result[next] = alphabet2[index2];
                    }
                }
            }
        }
        return new String(result);
    }

    /**
     * Builds 18 - n3 bytes; the first is 104 - n, and each later byte is the previous one minus
     * stringData[n6] minus 2, with n6 starting at 27 - n2 and incremented before every read; n3 =
     * 10, for instance, gives 8 bytes.
     */
    private static String decodeName(final short n, final short n2, final short n3) {
        int n4 = 104 - n;
        final int n5 = 18 - n3;
        int n6 = 27 - n2;
        final byte[] stringData2 = stringData;
        final byte[] h2 = new byte[n5];
        final int n7 = n5 - 1;
        int n8;
        if (stringData2 == null) {
            n4 = n6 + -n7 - 2;
            n8 = 0;
        }
        else {
            n8 = 0;
        }
        while (true) {
            ++n6;
            h2[n8] = (byte) n4;
            if (n8 == n7) {
                // The hibyte constructor maps each byte to a char in 0..255 with no charset
                // decoding.
                return new String(h2, 0);
            }
            final byte b = stringData2[n6];
            ++n8;
            n4 = n4 + -b - 2;
        }
    }

    private static void initStringData() {
        stringData = new byte[] {};
        initValue = 72;
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, propagates without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
