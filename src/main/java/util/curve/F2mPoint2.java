package util.curve;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import util.crypto.ec.core.Constants;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;
import util.lib.core.charmath.CharMath;

/**
 * A point over the field <code>GF(2<sup>m</sup>)</code>, held as <code>(X, Y)</code> plus one
 * <code>Z</code> coordinate.
 */
public class F2mPoint2 extends Point2.AbstractPoint
{
    public static int byteTableSeed = 0;
    public static byte[] byteTable = null;

    // Counters stepped on each call; their parity selects between the branches below.
    private static int controlState;
    private static int controlStep;

    // Key and lookup table for decode(String, int, byte).
    private static char tableKey;
    private static char[] charTable;

    static
    {
        initByteTable();
        controlState = 0;
        controlStep = 1;
        tableKey = '\u0005';
        charTable = new char[]{};
    }

    public F2mPoint2(Curve curve, FieldElement x, FieldElement y)
    {
        this(curve, x, y, false);
    }

    public F2mPoint2(Curve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);

        if ((x == null) != (y == null))
        {
            throw new IllegalArgumentException(decode("",
                    ExpandableListView.getPackedPositionGroup(0L) + 41,
                    (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 95)).intern());
        }

        this.withCompression = withCompression;
    }

    F2mPoint2(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);

        this.withCompression = withCompression;
    }

    @Override
    public FieldElement computeY()
    {
        int step = controlStep + 81;
        controlState = step % 128;
        int parity = step % 2;

        FieldElement X = this.x;
        FieldElement L = this.y;

        if (!isInfinity() && !X.isZero())
        {
            FieldElement Y = L.add(X).multiply(X);
            FieldElement Z = zs[0];
            if (!Z.isOne())
            {
                return Y.divide(Z);
            }
            return Y;
        }

        int endStep = controlState + 0;
        endStep = controlStep + 63;
        controlState = endStep % 128;
        int endParity = endStep % 2;
        return L;
    }

    @Override
    public Point2 add(Point2 b)
    {
        try
        {
            if (isInfinity())
            {
                return b;
            }
            if (b.isInfinity())
            {
                return this;
            }

            Curve curve = this.getCurve();

            FieldElement X1 = this.x;
            FieldElement X2 = b.getX();

            if (X1.isZero())
            {
                int step = controlState + 23;
                controlStep = step % 128;
                if (step % 2 == 0)
                {
                    boolean X2IsZero = X2.isZero();
                    int trap = ((Object[]) null).length;
                    if (X2IsZero)
                    {
                        return curve.infinity();
                    }
                }
                else if (X2.isZero())
                {
                    return curve.infinity();
                }

                return b.add(this);
            }

            FieldElement L1 = this.y;
            FieldElement Z1 = this.zs[0];
            FieldElement L2 = b.getY();
            FieldElement Z2 = b.getZCoord(0);

            boolean Z1IsOne = Z1.isOne();
            FieldElement U2;
            FieldElement S2;

            if (!Z1IsOne)
            {
                U2 = X2.multiply(Z1);
                S2 = L2.multiply(Z1);
            }
            else
            {
                U2 = X2;
                S2 = L2;
            }

            boolean Z2IsOne = Z2.isOne();
            FieldElement U1 = X1;
            FieldElement S1;

            if (Z2IsOne)
            {
                S1 = L1;
            }
            else
            {
                U1 = U1.multiply(Z2);
                S1 = L1.multiply(Z2);
            }

            FieldElement A = S1.add(S2);
            FieldElement B = U1.add(U2);

            if (B.isZero())
            {
                if (A.isZero())
                {
                    int step = controlState + 65;
                    controlStep = step % 128;
                    int parity = step % 2;
                    Point2 doubled = twice();
                    int checkStep = controlState + 21;
                    controlStep = checkStep % 128;
                    if (checkStep % 2 == 0)
                    {
                        try
                        {
                            Class<Object> type = Object.class;
                            byte low = (byte) -1;
                            byte zero = (byte) (low + 1);
                            ((Integer) type.getMethod(decodeBytes(low, zero, (byte) zero), null).invoke(null, null)).intValue();
                            return doubled;
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    return doubled;
                }
                return curve.infinity();
            }

            FieldElement X3;
            FieldElement Z3;
            FieldElement L3;

            if (X2.isZero())
            {
                Point2 p = this.normalize();
                FieldElement normX = p.getXCoord();
                FieldElement normY = p.computeY();
                FieldElement L = normY.add(L2).divide(normX);
                X3 = L.square().add(L).add(normX);
                if (X3.isZero())
                {
                    return new F2mPoint2(curve, X3, curve.getB(), withCompression);
                }
                L3 = L.multiply(normX.add(X3)).add(X3).add(normY).divide(X3).add(X3);
                Z3 = curve.fromBigInteger(Constants.ONE);
            }
            else
            {
                FieldElement B2 = B.square();
                FieldElement AU1 = A.multiply(U1);
                FieldElement AU2 = A.multiply(U2);
                X3 = AU1.multiply(AU2);
                if (X3.isZero())
                {
                    return new F2mPoint2(curve, X3, curve.getB(), withCompression);
                }
                Z3 = A.multiply(B2);
                if (!Z2IsOne)
                {
                    int step = controlState + 41;
                    controlStep = step % 128;
                    int parity = step % 2;
                    Z3 = Z3.multiply(Z2);
                }
                L3 = AU2.add(B2).squarePlusProduct(Z3, L1.add(Z1));
                if (!Z1IsOne)
                {
                    Z3 = Z3.multiply(Z1);
                    int step = controlStep + 99;
                    controlState = step % 128;
                    int parity = step % 2;
                }
            }

            return new F2mPoint2(curve, X3, L3, new FieldElement[] {Z3}, withCompression);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    @Override
    public Point2 twice()
    {
        if (isInfinity())
        {
            int step = controlState + 9;
            controlStep = step % 128;
            if (step % 2 == 0)
            {
                int trap = 50 / 0;
                return this;
            }
            return this;
        }

        Curve curve = getCurve();

        FieldElement X1 = this.x;
        if (X1.isZero())
        {
            return curve.infinity();
        }

        FieldElement L1 = this.y;
        FieldElement Z1 = this.zs[0];

        boolean Z1IsOne = Z1.isOne();
        FieldElement Z1Sq;
        if (Z1IsOne)
        {
            Z1Sq = Z1;
        }
        else
        {
            Z1Sq = Z1.square();
        }

        FieldElement T;
        if (Z1IsOne)
        {
            T = L1.square().add(L1);
            int step = controlStep + 5;
            controlState = step % 128;
            int parity = step % 2;
        }
        else
        {
            T = L1.add(Z1).multiply(L1);
        }

        if (T.isZero())
        {
            return new F2mPoint2(curve, T, curve.getB(), withCompression);
        }

        FieldElement X3 = T.square();
        FieldElement Z3;
        if (Z1IsOne)
        {
            int step = controlState + 123;
            controlStep = step % 128;
            if (step % 2 == 0)
            {
                int trap = ((Object[]) null).length;
            }
            Z3 = T;
        }
        else
        {
            Z3 = T.multiply(Z1Sq);
        }

        FieldElement L1X1Sq = L1.add(X1).square();
        FieldElement Z1Pow4 = Z1;
        if (!Z1IsOne)
        {
            Z1Pow4 = Z1Sq.square();
        }
        else
        {
            int step = controlStep + 85;
            controlState = step % 128;
            int parity = step % 2;
        }

        FieldElement L3 = L1X1Sq.add(T).add(Z1Sq).multiply(L1X1Sq).add(Z1Pow4).add(X3).add(Z3);
        return new F2mPoint2(curve, X3, L3, new FieldElement[] {Z3}, withCompression);
    }

    /**
     * Decodes a string by pairs of characters through the key table.
     */
    private static String decode(String text, int length, byte shift)
    {
        int step = controlState + 21;
        controlStep = step % 128;
        int parity = step % 2;

        char[] chars = text != null ? text.toCharArray() : null;
        char[] table = charTable;
        char key = tableKey;
        char[] result = new char[length];

        if (length % 2 != 0)
        {
            length--;
            result[length] = (char) (chars[length] - shift);
            int oddStep = controlStep + 45;
            controlState = oddStep % 128;
            int oddParity = oddStep % 2;
        }

        if (length > 1)
        {
            int loopStep = controlState + 99;
            controlStep = loopStep % 128;
            int loopParity = loopStep % 2;

            for (int i = 0; i < length; i += 2)
            {
                char first = chars[i];
                int next = i + 1;
                char second = chars[next];

                if (first != second)
                {
                    int row1 = CharMath.row(first, key);
                    int col1 = CharMath.column(first, key);
                    int row2 = CharMath.row(second, key);
                    int col2 = CharMath.column(second, key);

                    if (col1 == col2)
                    {
                        int colStep = controlState + 119;
                        controlStep = colStep % 128;
                        int colParity = colStep % 2;
                        int shiftedRow1 = CharMath.mirror(row1, key);
                        int shiftedRow2 = CharMath.mirror(row2, key);
                        int index1 = CharMath.pick(shiftedRow1, col1, key);
                        int index2 = CharMath.pick(shiftedRow2, col2, key);
                        result[i] = table[index1];
                        result[next] = table[index2];
                    }
                    else if (row1 != row2)
                    {
                        int index1 = CharMath.pick(row1, col2, key);
                        int index2 = CharMath.pick(row2, col1, key);
                        result[i] = table[index1];
                        result[next] = table[index2];
                    }
                    else
                    {
                        int rowStep = controlStep + 85;
                        controlState = rowStep % 128;
                        int rowParity = rowStep % 2;
                        int shiftedCol1 = CharMath.mirror(col1, key);
                        int shiftedCol2 = CharMath.mirror(col2, key);
                        int index1 = CharMath.pick(row1, shiftedCol1, key);
                        int index2 = CharMath.pick(row2, shiftedCol2, key);
                        result[i] = table[index1];
                        result[next] = table[index2];
                    }
                }
                else
                {
                    result[i] = (char) (first - shift);
                    result[next] = (char) (second - shift);
                }
            }
        }

        return new String(result);
    }

    /**
     * Builds a string from the byte table, each byte derived from the previous one.
     */
    private static String decodeBytes(short start, short seed, short count)
    {
        int current = seed * 3 + 104;
        byte[] table = byteTable;
        int size = count * 2 + 8;
        int index = start + 4;
        byte[] out = new byte[size];
        int pos = 0;

        if (table == null)
        {
            current = current + -size + 3;
        }

        while (true)
        {
            index++;
            out[pos] = (byte) current;
            if (++pos == size)
            {
                return new String(out, 0);
            }
            current = current + -table[index] + 3;
        }
    }

    @Override
    public Point2 negate()
    {
        if (isInfinity())
        {
            return this;
        }

        FieldElement X1 = this.x;
        if (X1.isZero())
        {
            int step = controlState + 89;
            controlStep = step % 128;
            if (step % 2 == 0)
            {
                int trap = 32 / 0;
            }
            int returnStep = controlStep + 93;
            controlState = returnStep % 128;
            if (returnStep % 2 == 0)
            {
                return this;
            }
            int returnTrap = 67 / 0;
            return this;
        }

        // Y is actually Y + X.Z
        FieldElement Y1 = this.y;
        FieldElement Z1 = this.zs[0];
        F2mPoint2 negated = new F2mPoint2(curve, X1, Y1.add(Z1), new FieldElement[] {Z1}, withCompression);
        int step = controlStep + 1;
        controlState = step % 128;
        if (step % 2 != 0)
        {
            int trap = 99 / 0;
            return negated;
        }
        return negated;
    }

    private static void initByteTable()
    {
        byteTable = new byte[]{};
        byteTableSeed = 26;
    }

    /**
     * Throws the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
