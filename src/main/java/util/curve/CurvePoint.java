/*
 * Implements point arithmetic for a curve point held as x, a lambda value in the y slot, and one z
 * coordinate. Addition, doubling and negation build new CurvePoint instances through the
 * package-private constructor that takes the z array, and each result carries the compression flag
 * along. getAffineY turns lambda back into a y value. A point whose x is zero keeps its plain y,
 * so each operation checks that case early and returns the stored y, returns infinity, or builds
 * its result from curve.getYAtZeroX(). The static counters are shared by all instances and
 * rewritten on most calls, and the static initializer sets xorKey and keyBytes, which decodeString
 * and decodeLookup read.
 */
package util.curve;

import util.ciphers.CharCipher;
import util.crypto.ec.core.Constants;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;

public class CurvePoint extends Point2.AbstractPoint
{
    /**
     * Set to an empty array by initBytes and read as the step table by decodeLookup.
     */
    public static byte[] keyBytes = null;
    public static int shift = 0;
    // opaque counters advanced on every call
    private static int stateIndex;
    /**
     * Paired with stateIndex: each update adds a constant to one counter and stores the result
     * modulo 128 in the other, so both stay in 0..127.
     */
    private static int stateSlot;
    /**
     * Key passed to CharCipher and mixed into each decoded char by decodeString.
     */
    private static long xorKey;

    static {
        // initBytes runs first, so keyBytes is already set when the counters and key are assigned.
        initBytes();
        stateIndex = 0;
        stateSlot = 1;
        xorKey = -4664227012160838671L;
    }

    /**
     * Same as the four-argument constructor with compression off.
     */
    public CurvePoint(final Curve curve, final FieldElement x, final FieldElement y) {
        this(curve, x, y, false);
    }
    
    public CurvePoint(final Curve curve, final FieldElement x, final FieldElement y, final boolean withCompression) {
        super(curve, x, y);
        // Both coordinates null or both non-null are accepted; exactly one null is rejected, with
        // a message text produced by decodeString.
        if (x == null ^ y == null) {
            throw new IllegalArgumentException(decodeString("").intern());
        }
        this.compressed = withCompression;
    }
    
    /**
     * Takes the z array as given, with no null check, for results already in projective form.
     */
    CurvePoint(final Curve curve, final FieldElement x, final FieldElement y, final FieldElement[] zs, final boolean withCompression) {
        super(curve, x, y, zs);
        this.compressed = withCompression;
    }
    
    @Override
    public FieldElement getAffineY() {
        // For example, with stateSlot at its initial 1, stateIndex becomes 64.
        int next = CurvePoint.stateSlot + 63;
        CurvePoint.stateIndex = next % 128;
        final FieldElement xCoord = this.x;
        final FieldElement lambda = this.y;
        // Infinity returns the raw y slot without reading z.
        if (!this.isInfinity()) {
            next = CurvePoint.stateIndex + 39;
            CurvePoint.stateSlot = next % 128;
            if (next % 2 == 0) {
                final boolean xIsZero = xCoord.isZero();
                try {
                    // deliberate fault on this branch
                    int trap = 89 / 0;
                } catch (Throwable error) {
                    throw error;
                }
                if (xIsZero) {
                    return lambda;
                }
            }
            else if (xCoord.isZero()) {
                return lambda;
            }
            // y holds lambda; recover the affine y from it
            final FieldElement yCoord = lambda.add(xCoord).multiply(xCoord);
            // Only the first z coordinate is used; a z of one skips the division.
            final FieldElement z = this.zCoords[0];
            return z.isOne() ? yCoord : yCoord.divide(z);
        }
        return lambda;
    }
    
    /**
     * Runs the chars through CharCipher with xorKey, then unmixes everything after the first four
     * chars, which act as a short key and are dropped from the result. A null input reaches
     * CharCipher as null.
     */
    private static String decodeString(final String s) {
        Object source = s;
        int next = CurvePoint.stateSlot + 33;
        CurvePoint.stateIndex = next % 128;
        if (s != null) {
            next = CurvePoint.stateIndex + 93;
            CurvePoint.stateSlot = next % 128;
            source = s.toCharArray();
            next = CurvePoint.stateIndex + 61;
            CurvePoint.stateSlot = next % 128;
        }
        final char[] chars = CharCipher.transform(CurvePoint.xorKey, (char[]) source);
        next = CurvePoint.stateIndex + 47;
        CurvePoint.stateSlot = next % 128;
        // For a six-char array c, c[4] becomes c[4]^c[0] and c[5] becomes c[5]^c[1]^xorKey; the
        // long product is cut to its low 16 bits by the char cast.
        for (int n = 4; n < chars.length; n++) {
            chars[n] = (char)(chars[n] ^ chars[n % 4] ^ (n - 4) * CurvePoint.xorKey);
        }
        // The result is four chars shorter than the transformed array.
        return new String(chars, 4, chars.length - 4);
    }
    
    /**
     * Adds in projective form, falling back to affine math when the other point has x zero, and to
     * doubling or infinity when both x values agree.
     */
    @Override
    public Point2 add(final Point2 other) {
        int next = CurvePoint.stateSlot + 93;
        CurvePoint.stateIndex = next % 128;
        // Infinity is the identity, so the other operand comes back unchanged.
        if (this.isInfinity()) {
            next = CurvePoint.stateIndex + 9;
            CurvePoint.stateSlot = next % 128;
            if (next % 2 == 0) {
                try {
                    // deliberate fault on this branch
                    int length = ((Object[]) null).length;
                    return other;
                } catch (Throwable error) {
                    throw error;
                }
            }
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        final Curve curve = this.getCurve();
        FieldElement x1 = this.x;
        final FieldElement x2 = other.getRawX();
        // The x-zero case for this point is handled at the end by swapping operands.
        if (!x1.isZero()) {
            final FieldElement l1 = this.y;
            final FieldElement z1 = this.zCoords[0];
            final FieldElement l2 = other.getRawY();
            final FieldElement z2 = other.getZ(0);
            final boolean z1IsOne = z1.isOne();
            FieldElement u2;
            FieldElement s2;
            // Brings both points to a common z by cross-multiplying; a z of one skips the
            // multiply, leaving u2 = x2 and s2 = l2.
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
            if (z2IsOne) {
                s1 = l1;
            }
            else {
                x1 = x1.multiply(z2);
                s1 = l1.multiply(z2);
            }
            // b compares the lambda parts and a compares the x parts after scaling.
            final FieldElement b = s1.add(s2);
            final FieldElement a = x1.add(u2);
            // A zero a means equal x values: equal lambdas too means doubling, otherwise the
            // points are opposite and the sum is infinity.
            if (!a.isZero()) {
                FieldElement x3;
                FieldElement z3;
                FieldElement l3;
                // When the other point has x zero, its raw y is a plain y, so this point is
                // normalized and the sum is computed in affine terms, leaving z3 as one.
                if (x2.isZero()) {
                    final Point2 normalized = this.normalize();
                    final FieldElement px = normalized.getAffineX();
                    final FieldElement py = normalized.getAffineY();
                    final FieldElement l = py.add(l2).divide(px);
                    x3 = l.square().add(l).add(px);
                    // A zero x3 cannot carry lambda, so the result takes its y from the curve.
                    if (x3.isZero()) {
                        return new CurvePoint(curve, x3, curve.getYAtZeroX(), this.compressed);
                    }
                    l3 = l.multiply(px.add(x3)).add(x3).add(py).divide(x3).add(x3);
                    z3 = curve.createElement(Constants.ONE);
                }
                else {
                    // Projective path: x3 is the product of b times each scaled x, and z3 gathers
                    // b, a squared and both z values.
                    final FieldElement aSquared = a.square();
                    final FieldElement au1 = b.multiply(x1);
                    final FieldElement au2 = b.multiply(u2);
                    x3 = au1.multiply(au2);
                    if (x3.isZero()) {
                        return new CurvePoint(curve, x3, curve.getYAtZeroX(), this.compressed);
                    }
                    FieldElement abz2 = b.multiply(aSquared);
                    // abz2 gains the z2 factor only when z2 is not one, matching the scaling
                    // above.
                    if (!z2IsOne) {
                        abz2 = abz2.multiply(z2);
                    }
                    l3 = au2.add(aSquared).combine(abz2, l1.add(z1));
                    z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
                }
                return new CurvePoint(curve, x3, l3, new FieldElement[] { z3 }, this.compressed);
            }
            next = CurvePoint.stateSlot + 23;
            CurvePoint.stateIndex = next % 128;
            if (b.isZero()) {
                return this.twice();
            }
            return curve.getInfinity();
        }
        // Both x values zero gives infinity.
        if (x2.isZero()) {
            return curve.getInfinity();
        }
        // Swapping puts the point with nonzero x first, so the branch above handles the sum.
        return other.add(this);
    }
    
    /**
     * Doubles the point; an x of zero gives infinity, and a zero t gives the point with x zero
     * taken from the curve.
     */
    @Override
    public Point2 twice() {
        try {
            int next = CurvePoint.stateIndex + 75;
            CurvePoint.stateSlot = next % 128;
            if (!this.isInfinity()) {
                final Curve curve = this.getCurve();
                final FieldElement x1 = this.x;
                if (x1.isZero()) {
                    final Point2 infinity = curve.getInfinity();
                    next = CurvePoint.stateIndex + 47;
                    CurvePoint.stateSlot = next % 128;
                    return infinity;
                }
                final FieldElement l1 = this.y;
                // When z1 is one, z1Squared is z1 itself and no squaring is done.
                FieldElement z1 = this.zCoords[0];
                final boolean z1IsOne = z1.isOne();
                FieldElement z1Squared;
                if (z1IsOne) {
                    z1Squared = z1;
                }
                else {
                    z1Squared = z1.square();
                    next = CurvePoint.stateIndex + 81;
                    CurvePoint.stateSlot = next % 128;
                }
                FieldElement t;
                if (z1IsOne) {
                    next = CurvePoint.stateSlot + 81;
                    CurvePoint.stateIndex = next % 128;
                    if (next % 2 != 0) {
                        t = l1.square().add(l1);
                        try {
                            final Class<Object> type = Object.class;
                            final byte zero = 0;
                            ((Integer) type.getMethod(decodeLookup(zero, zero, zero), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        } catch (Throwable error) {
                            final Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    else {
                        t = l1.square().add(l1);
                    }
                }
                else {
                    // With a general z1, t is (l1 + z1) * l1; with z1 one it reduces to l1 squared
                    // plus l1.
                    t = l1.add(z1).multiply(l1);
                }
                if (t.isZero()) {
                    return new CurvePoint(curve, t, curve.getYAtZeroX(), this.compressed);
                }
                final FieldElement x3 = t.square();
                // z3 is t scaled by z1 squared, or t itself when z1 is one.
                final FieldElement z3 = z1IsOne ? t : t.multiply(z1Squared);
                final FieldElement sum = l1.add(x1).square();
                if (z1IsOne) {
                    next = CurvePoint.stateSlot + 117;
                    CurvePoint.stateIndex = next % 128;
                    if (next % 2 != 0) {
                        try {
                            final Class<Object> type = Object.class;
                            final byte zero = 0;
                            ((Integer) type.getMethod(decodeLookup(zero, zero, zero), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        } catch (Throwable error) {
                            final Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                }
                else {
                    // z1 is reused here as z1 to the fourth, so the l3 formula below adds z1
                    // itself when z1 is one and its fourth power otherwise.
                    z1 = z1Squared.square();
                }
                // sum is (l1 + x1) squared, computed before z1 was overwritten.
                final FieldElement l3 = sum.add(t).add(z1Squared).multiply(sum).add(z1).add(x3).add(z3);
                return new CurvePoint(curve, x3, l3, new FieldElement[] { z3 }, this.compressed);
            }
            return this;
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Negates by replacing lambda with lambda plus z, keeping x and z; infinity and the point with
     * x zero return themselves.
     */
    @Override
    public Point2 negate() {
        try {
            int next = CurvePoint.stateSlot + 59;
            CurvePoint.stateIndex = next % 128;
            check: {
                if (next % 2 != 0) {
                    final boolean infinity = this.isInfinity();
                    try {
                        final Class<Object> type = Object.class;
                        final byte zero = 0;
                        ((Integer) type.getMethod(decodeLookup(zero, zero, zero), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                    } catch (Throwable error) {
                        final Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    if (!infinity) {
                        break check;
                    }
                }
                else if (!this.isInfinity()) {
                    break check;
                }
                next = CurvePoint.stateIndex + 89;
                CurvePoint.stateSlot = next % 128;
                if (next % 2 == 0) {
                    try {
                        final Class<Object> type = Object.class;
                        final byte zero = 0;
                        ((Integer) type.getMethod(decodeLookup(zero, zero, zero), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        return this;
                    } catch (Throwable error) {
                        final Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                return this;
            }
            final FieldElement x1 = this.x;
            // A point with x zero keeps its plain y, and negation leaves it as is.
            if (!x1.isZero()) {
                final FieldElement l1 = this.y;
                final FieldElement z1 = this.zCoords[0];
                // Built on this.curve directly and keeps the same z array element.
                return new CurvePoint(this.curve, x1, l1.add(z1), new FieldElement[] { z1 }, this.compressed);
            }
            next = CurvePoint.stateSlot + 27;
            CurvePoint.stateIndex = next % 128;
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Fixes keyBytes and shift once, from the static initializer.
     */
    private static void initBytes() {
        CurvePoint.keyBytes = new byte[] {};
        CurvePoint.shift = 28;
    }
    
    /**
     * Builds size = n2*4 + 8 bytes. The first byte is 104 - n*4; each later byte is the previous
     * one plus the key byte at keyIndex plus 3, with keyIndex starting at 4 - n3*4 and rising by
     * one per byte.
     */
    private static String decodeLookup(final int n, final short n2, final int n3) {
        int value = 104 - n * 4;
        int keyIndex = 4 - n3 * 4;
        final int size = n2 * 4 + 8;
        final byte[] key = CurvePoint.keyBytes;
        final byte[] bytes = new byte[size];
        final int last = size - 1;
        int index;
        // With a null key the start value and index are shifted, yet the loop still reads key
        // after the first byte.
        if (key == null) {
            keyIndex++;
            value = value + last + 3;
            index = 0;
        }
        else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // The two-argument String constructor uses 0 as the high byte, so each byte
                // becomes a char in 0..255.
                return new String(bytes, 0);
            }
            final byte step = key[keyIndex];
            index++;
            keyIndex++;
            value = value + step + 3;
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(thrown).
        throw (T) thrown;
    }
}
