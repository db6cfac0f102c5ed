/*
 * Holds a point on a binary-field curve as x, a second coordinate y and one projective z in zs[0],
 * and implements addition, doubling, negation and addInverse through FieldElement arithmetic.
 * addInverse derives a value from the stored coordinates: y itself when x is zero, otherwise (y +
 * x)·x, divided by z unless z is one. Points whose x is zero are special-cased in every operation,
 * and results that come out with x zero take the curve's b as their second coordinate. Most
 * methods also step the shared static counters sequenceCounter and sequenceIndex modulo 128, and
 * their parity picks between branches. decodeString and decodeName build message and method-name
 * strings from int and byte tables.
 */
package util.curve;

import android.view.ViewConfiguration;

import util.crypto.ec.core.Constants;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;
import util.block.BlockCipher;

public class F2mProjectivePoint extends Point2.AbstractPoint
{
    public static int abc = 0;
    public static byte[] stringData = null;
    private static int   sequenceCounter   = 0;
    private static int   sequenceIndex     = 1;
    /**
     * decodeString clones this key for each call, so BlockCipher.process can alter its copy
     * without touching the shared array.
     */
    private static int[] decodeKey = { };

    static {
        initStringData();
    }

    public F2mProjectivePoint(final Curve curve, final FieldElement fieldElement, final FieldElement fieldElement2) {
        this(curve, fieldElement, fieldElement2, false);
    }

    public F2mProjectivePoint(final Curve curve, final FieldElement fieldElement, final FieldElement fieldElement2, final boolean b) {
        super(curve, fieldElement, fieldElement2);
        // x and y must both be null, meaning infinity, or both be non-null; a mix throws. The
        // message length is 41 - (fading length >> 16), which is 41 for any fading length below
        // 65536.
        if ((fieldElement == null) != (fieldElement2 == null)) {
            throw new IllegalArgumentException(decodeString(new int[] {}, 41 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
        }
        withCompression = b;
    }

    /**
     * Package-private form that takes the z array directly and skips the null check; add, twice
     * and negate build their results through it.
     */
    F2mProjectivePoint(final Curve curve, final FieldElement fieldElement, final FieldElement fieldElement2, final FieldElement[] array, final boolean b) {
        super(curve, fieldElement, fieldElement2, array);
        withCompression = b;
    }

    @Override
    public FieldElement addInverse() {
        int counter = sequenceCounter + 121;
        sequenceIndex = counter % 128;
        int parity = counter % 2;
        final FieldElement x = this.x;
        final FieldElement y = this.y;
        final boolean infinity = isInfinity();
        int flag = 1;
        // At infinity the method falls through to the final line and returns y unchanged.
        if ((!infinity ? 0 : 1) != 1) {
            int counter2 = sequenceIndex + 39;
            sequenceCounter = counter2 % 128;
            if ((counter2 % 2 != 0 ? 51 : 53) != 53) {
                final boolean xIsZero = x.isZero();
                int length = ((Object[]) null).length;
                if (xIsZero) {
                    return y;
                }
            } else if (x.isZero()) {
                return y;
            }
            // With z equal to one this product is the result as it stands; otherwise the division
            // below is applied.
            FieldElement result = y.add(x).multiply(x);
            final FieldElement z = zs[0];
            // Division is skipped when z is one, which saves a field inversion for normalized
            // points.
            if ((!z.isOne() ? 0 : 1) == 0) {
                int counter3 = sequenceCounter + 83;
                sequenceIndex = counter3 % 128;
                int parity3 = counter3 % 2;
                result = result.divide(z);
            }
            int counter3 = sequenceCounter + 77;
            sequenceIndex = counter3 % 128;
            if ((counter3 % 2 == 0 ? 0 : flag) != 0) {
                return result;
            }
            int n = 66 / 0;
            return result;
        }
        return y;
    }

    @Override
    public Point2 add(final Point2 point) {
        try {
            int counter = sequenceCounter + 65;
            sequenceIndex = counter % 128;
            int parity = counter % 2;
            // Infinity plus any point is that point.
            if (isInfinity()) {
                int counter2 = sequenceCounter + 61;
                sequenceIndex = counter2 % 128;
                if ((counter2 % 2 == 0 ? 63 : 17) != 17) {
                    int length = ((Object[]) null).length;
                    return point;
                }
                return point;
            }
            // If the other point is infinity, control skips to the end and this point is returned.
            if ((point.isInfinity() ? 0 : 1) != 0) {
                final Curve curve = getCurve();
                FieldElement x1 = this.x;
                final FieldElement x2 = point.getRawXCoord();
                // When both x values are zero the sum is infinity; when only this x is zero the
                // operands are swapped so that the other call takes the x2-is-zero path.
                if (x1.isZero()) {
                    if (x2.isZero()) {
                        return curve.getInfinity();
                    }
                    final Point2 sum = point.add(this);
                    int counter2 = sequenceIndex + 33;
                    sequenceCounter = counter2 % 128;
                    if ((counter2 % 2 != 0 ? 1 : 0) != 1) {
                        return sum;
                    }
                    try {
                        final Class<Object> clazz = Object.class;
                        final byte b1 = (byte) 0;
                        final byte b2 = (byte) b1;
                        ((Integer) clazz.getMethod(decodeName(b1, b2, (byte) b2), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        return sum;
                    }
                    catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                final FieldElement l1 = this.y;
                final FieldElement z1 = zs[0];
                final FieldElement l2 = point.getRawYCoord();
                final FieldElement z2 = point.getZCoord(0);
                final boolean z1IsOne = z1.isOne();
                FieldElement u2;
                FieldElement s2;
                // Both points are brought to a common denominator: u2 = x2·z1 and s2 = l2·z1 here,
                // while x1 and s1 are scaled by z2 below, and each product is skipped when its z
                // is one.
                if (!z1IsOne) {
                    u2 = x2.multiply(z1);
                    s2 = l2.multiply(z1);
                }
                else {
                    u2 = x2;
                    s2 = l2;
                }
                final boolean z2IsOne = z2.isOne();
                FieldElement s1;
                if ((!z2IsOne ? 0 : 1) != 0) {
                    s1 = l1;
                }
                else {
                    x1 = x1.multiply(z2);
                    s1 = l1.multiply(z2);
                }
                // In characteristic two, adding is the same as subtracting, so a and b are the
                // differences of the scaled x values and second coordinates.
                final FieldElement b = s1.add(s2);
                final FieldElement a = x1.add(u2);
                // Equal x with equal b means the same point, so the result is its double; equal x
                // with differing b means opposite points, so the sum is infinity.
                if (a.isZero()) {
                    if (b.isZero()) {
                        int counter2 = sequenceCounter + 75;
                        sequenceIndex = counter2 % 128;
                        if ((counter2 % 2 == 0 ? 67 : 4) != 4) {
                            final Point2 doubled = twice();
                            int length = ((Object[]) null).length;
                            return doubled;
                        }
                        return twice();
                    }
                    return curve.getInfinity();
                }
                FieldElement z3;
                FieldElement l3;
                FieldElement x3;
                // When the other point's x is zero, this point is normalized and an affine slope l
                // = (py + l2) / px is used, giving x3 = l² + l + px + 1.
                if (x2.isZero()) {
                    final Point2 normalized = normalize();
                    final FieldElement px = normalized.getXCoord();
                    final FieldElement py = normalized.addInverse();
                    final FieldElement l = py.add(l2).divide(px);
                    x3 = l.square().add(l).add(px).addOne();
                    // A zero x3 gives a point whose second coordinate is the curve's b.
                    if (x3.isZero()) {
                        return new F2mProjectivePoint(curve, x3, curve.getB(), withCompression);
                    }
                    l3 = l.multiply(px.add(x3)).add(x3).add(py).divide(x3).add(x3);
                    // z3 is one because this path works in affine values.
                    z3 = curve.fromBigInteger(Constants.ONE);
                    int counter2 = sequenceIndex + 43;
                    sequenceCounter = counter2 % 128;
                    int parity2 = counter2 % 2;
                }
                else {
                    // General case: x3 = (b·x1)·(b·u2), and abz2 = b·a², times z2 unless z2 is
                    // one.
                    final FieldElement aSquared = a.square();
                    final FieldElement au1 = b.multiply(x1);
                    final FieldElement au2 = b.multiply(u2);
                    x3 = au1.multiply(au2);
                    if (x3.isZero()) {
                        return new F2mProjectivePoint(curve, x3, curve.getB(), withCompression);
                    }
                    FieldElement abz2 = b.multiply(aSquared);
                    if ((!z2IsOne ? 15 : 82) != 82) {
                        int counter2 = sequenceIndex + 33;
                        sequenceCounter = counter2 % 128;
                        if (counter2 % 2 != 0) {
                            abz2 = abz2.multiply(z2);
                            int n = 34 / 0;
                        }
                        else {
                            abz2 = abz2.multiply(z2);
                        }
                    }
                    // l3 combines au2 + a² with abz2 and l1 + z1 through squarePlusProduct, and z3
                    // is abz2 times z1 unless z1 is one.
                    l3 = au2.add(aSquared).squarePlusProduct(abz2, l1.add(z1));
                    z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
                }
                return new F2mProjectivePoint(curve, x3, l3, new FieldElement[] { z3 }, withCompression);
            }
            int counter2 = sequenceIndex + 97;
            sequenceCounter = counter2 % 128;
            int parity2 = counter2 % 2;
            return this;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each int packs two 16-bit chars, high half first, and each pair of ints forms one 4-char
     * block; the array length must be even. The output of 2 × array.length chars is cut to n, e.g.
     * 22 ints give 44 chars and n = 41 keeps the first 41.
     */
    private static String decodeString(int[] array, final int n) {
        int counter = sequenceIndex + 111;
        sequenceCounter = counter % 128;
        int parity = counter % 2;
        final char[] block = new char[4];
        final char[] output = new char[array.length << 1];
        final int[] decodeKey2 = (int[]) decodeKey.clone();
        int counter2 = sequenceIndex + 21;
        sequenceCounter = counter2 % 128;
        int parity2 = counter2 % 2;
        // Each pair of ints holds four chars, decrypted in place with a copy of the key
        for (int i = 0; (i < array.length ? 76 : 54) == 76; i += 2) {
            block[0] = (char) (array[i] >> 16);
            block[1] = (char) array[i];
            int next = i + 1;
            block[2] = (char) (array[next] >> 16);
            block[3] = (char) array[next];
            BlockCipher.process(block, decodeKey2, false);
            // Block i starts at output position 2i; for instance, ints 2 and 3 fill chars 4
            // through 7.
            int position = i << 1;
            output[position] = block[0];
            output[position + 1] = block[1];
            output[position + 2] = block[2];
            output[position + 3] = block[3];
        }
        return new String(output, 0, n);
    }

    @Override
    public Point2 twice() {
        int counter = sequenceIndex + 11;
        sequenceCounter = counter % 128;
        int parity = counter % 2;
        // Doubling infinity gives infinity, and a point with x zero doubles to infinity below.
        if (isInfinity()) {
            return this;
        }
        final Curve curve = getCurve();
        final FieldElement x1 = this.x;
        if (x1.isZero()) {
            int counter2 = sequenceCounter + 35;
            sequenceIndex = counter2 % 128;
            if ((counter2 % 2 == 0 ? 25 : 7) != 25) {
                return curve.getInfinity();
            }
            final Point2 infinity = curve.getInfinity();
            int n = 53 / 0;
            return infinity;
        }
        final FieldElement l1 = this.y;
        FieldElement z1 = zs[0];
        final boolean z1IsOne = z1.isOne();
        FieldElement l1z1;
        // Unless z1 is one, l1z1 becomes l1·z1 and z1 is replaced by its square, so from here on
        // z1 holds z1².
        if ((z1IsOne ? 0 : 1) != 1) {
            int counter2 = sequenceCounter + 119;
            sequenceIndex = counter2 % 128;
            int parity2 = counter2 % 2;
            l1z1 = l1;
        }
        else {
            l1z1 = l1.multiply(z1);
        }
        if (z1IsOne) {
            int counter2 = sequenceIndex + 55;
            sequenceCounter = counter2 % 128;
            int parity2 = counter2 % 2;
        }
        else {
            z1 = z1.square();
        }
        // t = l1² + l1·z1 + z1²; a zero t gives a point with x zero and the curve's b as its
        // second coordinate.
        final FieldElement t = l1.square().add(l1z1).add(z1);
        if (t.isZero()) {
            return new F2mProjectivePoint(curve, t, curve.getB(), withCompression);
        }
        // x3 = t², and z3 = t·z1², or just t when z1 is one.
        final FieldElement x3 = t.square();
        FieldElement z3;
        if (z1IsOne) {
            z3 = t;
        }
        else {
            z3 = t.multiply(z1);
            int counter2 = sequenceIndex + 59;
            sequenceCounter = counter2 % 128;
            int parity2 = counter2 % 2;
        }
        // l3 = (x1 + l1)² · ((x1 + l1)² + t + z1²) + x3, with z1² taken from the replacement made
        // above.
        final FieldElement x1l1 = l1.add(x1).square();
        final FieldElement l3 = x1l1.add(t).add(z1).multiply(x1l1).add(x3);
        return new F2mProjectivePoint(curve, x3, l3, new FieldElement[] { z3 }, withCompression);
    }

    @Override
    public Point2 negate() {
        try {
            final boolean infinity = isInfinity();
            int flag = 1;
            // Infinity and points with x zero are returned as they are, because each is its own
            // negation.
            if (infinity) {
                int counter = sequenceIndex + 91;
                sequenceCounter = counter % 128;
                if ((counter % 2 == 0 ? 0 : flag) != 0) {
                    try {
                        final Class<Object> clazz = Object.class;
                        final byte b2 = (byte) 0;
                        final byte b3 = (byte) b2;
                        ((Integer) clazz.getMethod(decodeName(b2, b3, (byte) b3), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        return this;
                    }
                    catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                return this;
            }
            final FieldElement x = this.x;
            if ((x.isZero() ? 16 : 49) != 49) {
                int counter = sequenceCounter + 87;
                sequenceIndex = counter % 128;
                int parity = counter % 2;
                return this;
            }
            final FieldElement y = this.y;
            final FieldElement fieldElement = zs[0];
            // Negation keeps x and z and adds z to the second coordinate.
            return new F2mProjectivePoint(curve, x, y.add(fieldElement), new FieldElement[] { fieldElement }, withCompression);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds 8 - 3·n3 bytes; the first is 104 - 2n, and each later byte is the previous one plus
     * stringData[n6] plus 3, with n6 starting at 4 - 3·n2. With all three arguments 0, as add and
     * negate pass them, it produces 8 bytes reading stringData from index 4 onward.
     */
    private static String decodeName(final short n, final byte n2, final byte n3) {
        int n4 = 104 - n * 2;
        final byte[] stringData2 = stringData;
        final int n5 = 8 - n3 * 3;
        int n6 = 4 - n2 * 3;
        final byte[] h2 = new byte[n5];
        final int n7 = n5 - 1;
        int n8;
        if (stringData2 == null) {
            n4 = n7 + n6 + 3;
            ++n6;
            n8 = 0;
        }
        else {
            n8 = 0;
        }
        while (true) {
            h2[n8] = (byte) n4;
            if (n8 == n7) {
                return new String(h2, 0);
            }
            final byte b = stringData2[n6];
            ++n8;
            ++n6;
            n4 = n4 + b + 3;
        }
    }

    /**
     * Sets the byte table read by decodeName, and sets abc to 188.
     */
    private static void initStringData() {
        stringData = new byte[] {};
        abc = 188;
    }

    /**
     * The erased cast lets any Throwable propagate through methods that declare no checked
     * exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
