/*
 * Represents a point on a binary-field elliptic curve in projective form: x, a stored y and one z
 * coordinate (zs[0]) are field elements, and the affine y is recovered as (y + x)·x / z. The
 * constructors require x and y to be both null, which is the point at infinity, or both present.
 * add, twice and negate build new points from the raw coordinates and carry the withCompression
 * flag forward. They ask the curve for infinity and for the y of any result whose x is zero, and a
 * point with x zero keeps its real y in the y field. Static initialization fills the name table
 * before setting the counters and masks that decodeString and the point methods read and update.
 */
package util.curve;

import android.text.TextUtils;

import util.crypto.ec.codec.KeyStream;
import util.crypto.ec.core.Constants;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;

public class BinaryCurvePoint
    extends Point2.AbstractPoint
{
    /**
     * Byte deltas that buildName adds up, one per output byte after the first; initTables sets it
     * to an empty array in the static block.
     */
    public static byte[] nameTable = null;

    public static int tableSeed = 0;

    // opaque state counters
    private static int stateA;

    /**
     * stateA and stateB are each set from the other plus a constant, mod 128, so both stay in
     * 0..127.
     */
    private static int stateB;

    private static char xorChar;

    /**
     * xorMask, xorSalt and xorChar are XORed into every char decodeString produces; the result is
     * narrowed to char, so only the low 16 bits of xorMask take effect.
     */
    private static long xorMask;

    private static int xorSalt;

    static
    {
        // Runs before the counters are assigned, so nameTable is set before any method can read
        // it.
        initTables();
        stateA = 0;
        stateB = 1;
        xorChar = '\0';
        xorMask = 3108522652882752255L;
        xorSalt = 0;
    }

    public BinaryCurvePoint(Curve curve, FieldElement x, FieldElement y)
    {
        this(curve, x, y, false);
    }

    public BinaryCurvePoint(Curve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);
        // Only the point at infinity may have null coordinates, and then both must be null; mixing
        // null and non-null throws IllegalArgumentException.
        if ((x == null) != (y == null))
            throw new IllegalArgumentException(
                decodeString("", "", (char) (32000 - TextUtils.getOffsetAfter("", 0)), 137548556 - TextUtils.getOffsetAfter("", 0), "").intern());
        this.withCompression = withCompression;
    }

    /**
     * Takes the z array directly, so add, twice and negate can return results whose z is not one
     * without normalizing.
     */
    BinaryCurvePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public FieldElement getYCoord()
    {
        int note = stateA + 71;
        stateB = note % 128;
        FieldElement rx = x, ry = y;
        if (!isInfinity())
        {
            int step = stateB + 33;
            stateA = step % 128;
            if (step % 2 != 0)
            {
                boolean xIsZero = rx.isZero();
                // always throws NullPointerException
                int length = ((Object[]) null).length;
                if (xIsZero)
                    return ry;
            }
            else if (rx.isZero())
                return ry;

            // With x nonzero, the affine y is (y + x)·x, divided by z unless z is one; when x is
            // zero the stored y is already the real coordinate and is returned as is.
            FieldElement t2 = ry.add(rx).multiply(rx);
            FieldElement zInv = zs[0];
            if (!zInv.isOne())
                t2 = t2.divide(zInv);

            return t2;
        }

        return ry;
    }

    @Override
    public Point2 add(Point2 other)
    {
        // Infinity is the identity, so either operand being infinity returns the other unchanged.
        if (isInfinity())
            return other;

        if (other.isInfinity())
        {
            int a = stateA + 29;
            stateB = a % 128;
            return this;
        }

        Curve ecCurve = getCurve();
        FieldElement rx = x;
        FieldElement rxq = other.getRawXCoord();
        // On y² + xy = x³ + ax² + b over a binary field, x = 0 gives y² = b, which has a single
        // root, so two points with x zero are equal and sum to infinity. Otherwise the operands
        // are swapped, so that the point with nonzero x runs the rxq-is-zero branch below.
        if (rx.isZero())
        {
            if (rxq.isZero())
            {
                int note = stateA + 109;
                stateB = note % 128;
                if (note % 2 == 0)
                {
                    Point2 infinity = ecCurve.getInfinity();
                    // always throws ArithmeticException
                    int quotient = 52 / 0;
                    return infinity;
                }
                return ecCurve.getInfinity();
            }
            return other.add(this);
        }
        FieldElement ry = y;
        FieldElement z1 = zs[0];
        FieldElement ryq = other.getRawYCoord();
        FieldElement z2 = other.getZCoord(0);
        boolean z1IsOne = z1.isOne();
        // Cross-multiplying each operand's x and y by the other's z puts both on a common
        // denominator without an inversion; a factor equal to one is skipped.
        FieldElement u2, s2;
        if (!z1IsOne)
        {
            int a = stateB + 3;
            stateA = a % 128;
            u2 = rxq.multiply(z1);
            s2 = ryq.multiply(z1);
        }
        else
        {
            u2 = rxq;
            s2 = ryq;
        }
        boolean z2IsOne = z2.isOne();
        FieldElement s1;
        if (!z2IsOne)
        {
            int a = stateB + 105;
            stateA = a % 128;
            if (a % 2 != 0)
            {
                rx = rx.multiply(z2);
                s1 = ry.multiply(z2);
                // always throws NullPointerException
                int length = ((Object[]) null).length;
            }
            else
            {
                rx = rx.multiply(z2);
                s1 = ry.multiply(z2);
            }
        }
        else
        {
            s1 = ry;
        }
        // a compares the scaled y values and b the scaled x values; b nonzero means the x
        // coordinates differ, so a general addition follows.
        FieldElement a = s1.add(s2);
        FieldElement b = rx.add(u2);
        if (!b.isZero())
        {
            FieldElement t, x4;
            FieldElement V;
            // When other has x zero its raw y is its real y, so this point is normalized to z one
            // and the sum is done in affine form with one division; the result's z, V, is one.
            if (rxq.isZero())
            {
                Point2 X4 = normalize();
                FieldElement X = X4.getXCoord();
                FieldElement Y = X4.getYCoord();
                FieldElement L = Y.add(ryq).divide(X);
                x4 = L.square().add(L).add(X);
                // A result with x zero gets its y from the curve via getYForZeroX, since the
                // stored-y form cannot be built by dividing by x.
                if (x4.isZero())
                    return new BinaryCurvePoint(ecCurve, x4, ecCurve.getYForZeroX(), withCompression);

                // The new affine y is L·(X + x4) + x4 + Y, and it is turned back into stored form
                // as y/x4 + x4.
                t = L.multiply(X.add(x4)).add(x4).add(Y).divide(x4).add(x4);
                V = ecCurve.fromBigInteger(Constants.ONE);
            }
            else
            {
                // Projective path: b becomes b², and x4 is the product of a times each operand's
                // scaled x.
                b = b.square();
                FieldElement C = a.multiply(rx);
                FieldElement D = a.multiply(u2);
                x4 = C.multiply(D);
                if (x4.isZero())
                    return new BinaryCurvePoint(ecCurve, x4, ecCurve.getYForZeroX(), withCompression);

                FieldElement ryt = a.multiply(b);
                if (!z2IsOne)
                {
                    int a2 = stateB + 123;
                    stateA = a2 % 128;
                    if (a2 % 2 != 0)
                    {
                        ryt = ryt.multiply(z2);
                        // always throws NullPointerException
                        int length = ((Object[]) null).length;
                    }
                    else
                    {
                        ryt = ryt.multiply(z2);
                    }
                }
                t = D.add(b).squarePlusProduct(ryt, ry.add(z1));
                // The result's z is ryt (a·b², times z2 unless z2 is one), multiplied by z1 unless
                // z1 is one.
                V = z1IsOne ? ryt : ryt.multiply(z1);
            }
            return new BinaryCurvePoint(ecCurve, x4, t, new FieldElement[]
            { V }, withCompression);
        }

        // With equal x, equal scaled y means the same point, which is doubled; otherwise the
        // points are opposite and sum to infinity.
        if (a.isZero())
            return twice();

        return ecCurve.getInfinity();
    }

    /**
     * Decodes an obfuscated string.
     */
    private static String decodeString(String stateText, String keyText, char keyMask, int stateOffset, String data)
    {
        // Produces one output char per char of data; keyText and stateText must be non-null
        // because both are cloned below.
        char[] input = null;
        if (data != null)
        {
            int a = stateB + 93;
            stateA = a % 128;
            input = data.toCharArray();
        }
        char[] key = null;
        if (keyText != null)
        {
            int a = stateA + 55;
            stateB = a % 128;
            if (a % 2 == 0)
            {
                key = keyText.toCharArray();
                try
                {
                    Class<Object> objectClass = Object.class;
                    byte seed = (byte) 0;
                    byte size = (byte) seed;
                    ((Integer) objectClass.getMethod(buildName(seed, size, (byte) (size - 1)), null).invoke(null, null)).intValue();
                }
                catch (Throwable e)
                {
                    // A failure of the reflective call is rethrown unchecked; when invoke wrapped
                    // an exception, the wrapped cause is thrown in its place.
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw sneakyThrow(cause);
                    throw sneakyThrow(e);
                }
            }
            else
            {
                key = keyText.toCharArray();
            }
        }
        char[] state = stateText != null ? stateText.toCharArray() : null;
        char[] keyCopy = key.clone();
        char[] stateCopy = state.clone();
        // Before any stream step, the first key char is XORed with keyMask and the third state
        // char is shifted by stateOffset, so the same data under different arguments decodes
        // differently.
        keyCopy[0] = (char) (keyMask ^ keyCopy[0]);
        stateCopy[2] += (char) stateOffset;
        int length = input.length;
        char[] output = new char[length];
        for (int i = 0; i < length; i++)
        {
            // KeyStream.next receives the working copies and the index on every step, and key char
            // (i + 3) % 4 is read only after that call.
            KeyStream.next(keyCopy, stateCopy, i);
            output[i] = (char) (int) (input[i] ^ keyCopy[(i + 3) % 4] ^ xorMask ^ xorSalt ^ xorChar);
        }
        return new String(output);
    }

    @Override
    public Point2 twice()
    {
        int a = stateA + 37;
        stateB = a % 128;
        // Doubling infinity returns this.
        if (!isInfinity())
        {
            Curve h = getCurve();
            FieldElement rx = x;
            if (!rx.isZero())
            {
                FieldElement ry = y;
                FieldElement Z1 = zs[0];
                boolean z1IsOne = Z1.isOne();
                FieldElement Z1Sq;
                // Z1Sq holds z², or just z when z is one, which saves a squaring.
                if (z1IsOne)
                {
                    int a2 = stateB + 71;
                    stateA = a2 % 128;
                    if (a2 % 2 != 0)
                    {
                        try
                        {
                            Class<Object> objectClass = Object.class;
                            byte seed = (byte) 0;
                            byte size = (byte) seed;
                            ((Integer) objectClass.getMethod(buildName(seed, size, (byte) (size - 1)), null).invoke(null, null)).intValue();
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                                throw sneakyThrow(cause);
                            throw sneakyThrow(e);
                        }
                    }
                    Z1Sq = Z1;
                }
                else
                {
                    Z1Sq = Z1.square();
                }
                FieldElement T;
                // T = y² + y·z, which reduces to y² + y when z is one.
                if (z1IsOne)
                    T = ry.square().add(ry);
                else
                    T = ry.add(Z1).multiply(ry);

                // T zero gives x3 = T² = 0, so the y for x zero comes from the curve.
                if (T.isZero())
                    return new BinaryCurvePoint(h, T, h.getYForZeroX(), withCompression);

                // x3 = T², and z3 = T·z² (just T when z is one).
                FieldElement X3 = T.square();
                FieldElement Z3;
                if (z1IsOne)
                {
                    int a2 = stateA + 123;
                    stateB = a2 % 128;
                    Z3 = T;
                }
                else
                {
                    Z3 = T.multiply(Z1Sq);
                }
                FieldElement L1X1Sq = ry.add(rx).square();
                if (z1IsOne)
                {
                    int a2 = stateB + 1;
                    stateA = a2 % 128;
                }
                else
                {
                    // Z1 becomes z⁴ here; in the z-one case it stays 1, which equals 1⁴, so the
                    // next line can use Z1 either way.
                    Z1 = Z1Sq.square();
                }
                // Stored y3 = ((y + x)² + T + z²)·(y + x)² + z⁴ + x3 + z3.
                FieldElement L3 = L1X1Sq.add(T).add(Z1Sq).multiply(L1X1Sq).add(Z1).add(X3).add(Z3);
                return new BinaryCurvePoint(h, X3, L3, new FieldElement[]
                { Z3 }, withCompression);
            }
            // A point with x zero is its own negative (see negate), so doubling it gives infinity.
            int a2 = stateB + 11;
            stateA = a2 % 128;
            if (a2 % 2 != 0)
            {
                Point2 infinity = h.getInfinity();
                try
                {
                    Class<Object> objectClass = Object.class;
                    byte seed = (byte) 0;
                    byte size = (byte) seed;
                    ((Integer) objectClass.getMethod(buildName(seed, size, (byte) (size - 1)), null).invoke(null, null)).intValue();
                    return infinity;
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw sneakyThrow(cause);
                    throw sneakyThrow(e);
                }
            }
            return h.getInfinity();
        }

        return this;
    }

    @Override
    public Point2 negate()
    {
        // Negation keeps x and z and adds z to the stored y; for example, with z one the stored y
        // becomes y + 1.
        if (!isInfinity())
        {
            FieldElement rx = x;
            if (!rx.isZero())
            {
                FieldElement ry = y;
                FieldElement Z1 = zs[0];
                Point2 h = new BinaryCurvePoint(curve, rx, ry.add(Z1),
                    new FieldElement[]{ Z1 }, withCompression);
                int j = stateA + 35;
                stateB = j % 128;
                if (j % 2 != 0)
                    return h;

                // always throws NullPointerException
                int length = ((Object[]) null).length;
                return h;
            }

            // A point with x zero is its own negative and is returned unchanged.
            return this;
        }
        // Infinity negates to itself.
        int t = stateB + 71;
        stateA = t % 128;
        int u = stateA + 113;
        stateB = u % 128;
        return this;
    }

    /**
     * Builds a method name from the name table.
     */
    private static String buildName(byte seed, short size, byte start)
    {
        // Output length is 2·size + 8 bytes, so seed 0 and size 0 give 8 bytes, the first being
        // 0·3 + 104 = 104. When table is null, that first value also gains pos + 3, which is 110
        // for start −1. Each later byte is the previous one plus table[pos] + 3.
        int length = size * 2 + 8;
        int pos = start + 4;
        byte[] table = nameTable;
        int value = seed * 3 + 104;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        if (table == null)
        {
            value = pos + value + 3;
            index = 0;
        }
        else
        {
            index = 0;
        }
        while (true)
        {
            pos++;
            out[index] = (byte) value;
            if (index == last)
                return new String(out, 0);

            index++;
            value = value + table[pos] + 3;
        }
    }

    private static void initTables()
    {
        nameTable = new byte[]{};
        tableSeed = 169;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased and unchecked, so checked throwables leave without a throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(e) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
