/*
 * Implements group arithmetic for points on a binary-field curve, stored as an X coordinate, a
 * second coordinate L and a single Z in zs[0], all as FieldElement values. add brings both points
 * to a common denominator by cross-multiplying by the other point's Z. It then doubles, returns
 * the curve's infinity, or builds a new point from the combined coordinates. twice and negate work
 * on the same stored triple. The static counters opCounter and tick are shared by every instance
 * and advanced by most calls, and their parity picks one of two branches, so behaviour depends on
 * earlier calls. Message strings are produced at run time by decodeChars and decodeString.
 */
package util.curve;

import android.graphics.Color;

import util.block.BlockCipher;
import util.crypto.ec.core.Constants;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;

public class ProjectiveSect409K1Point extends Point2.AbstractPoint {
    // Counters that select the branches taken below.
    private static int opCounter = 0;
    private static int tick = 1;
    /**
     * Cloned on each decodeChars call, so every decode starts from the same table contents.
     */
    private static int[] intTable = {};
    public static int bias = 0;
    public static byte[] decodeTable = null;

    static {
        initStatics();
    }

    /**
     * Turns pairs of ints into chars. Each int gives its high and low 16 bits, and every group of
     * four chars goes through BlockCipher.transform with the cloned table. The first `chars` chars
     * of the buffer form the result. src is read two ints at a time, so it is expected to hold an
     * even count.
     */
    private static String decodeChars(int[] src, int chars) {
        char[] cArr;
        char[] destStr;
        int[] iArr;
        int i;
        // The parity of tick+123 picks the buffer size and start index. If tick is still 1, 124 is
        // even, so the else branch runs: four chars per step, with two output chars per input int.
        opCounter = (tick + 123) % 128;
        if ((tick + 123) % 2 != 0) {
            cArr = new char[5];
            destStr = new char[(src.length % 0)];
            iArr = (int[]) intTable.clone();
            i = 1;
        } else {
            cArr = new char[4];
            destStr = new char[(src.length << 1)];
            iArr = (int[]) intTable.clone();
            i = 0;
        }
        while (i < src.length) {
            opCounter = (tick + 107) % 128;
            cArr[0] = (char) (src[i] >> 16);
            cArr[1] = (char) src[i];
            int i2 = i + 1;
            cArr[2] = (char) (src[i2] >> 16);
            cArr[3] = (char) src[i2];
            BlockCipher.transform(cArr, iArr, false);
            // The output offset is twice the input index, so ints i and i+1 fill chars 2i to 2i+3.
            i2 = i << 1;
            destStr[i2] = cArr[0];
            destStr[i2 + 1] = cArr[1];
            destStr[i2 + 2] = cArr[2];
            destStr[i2 + 3] = cArr[3];
            i += 2;
        }
        // chars may be smaller than the buffer, which drops the trailing chars.
        String result = new String(destStr, 0, chars);
        int next = opCounter + 45;
        tick = next % 128;
        if (next % 2 == 0) {
            // Throws NullPointerException when this branch is taken.
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Delegates with the compression flag off.
     */
    public ProjectiveSect409K1Point(Curve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, false);
    }

    public ProjectiveSect409K1Point(Curve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // x and y must be both null or both set; exactly one null is rejected.
        if (!((x == null) ^ (y == null))) {
            this.withCompression = withCompression;
            return;
        }
        throw new IllegalArgumentException(decodeChars(new int[0], 41 - Color.alpha(0)).intern());
    }

    /**
     * Takes the Z array as given and skips the null check. add, twice and negate build their
     * results through this constructor.
     */
    ProjectiveSect409K1Point(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public FieldElement getAffineYCoordinate() {
        // Computes (L + X)·X and divides by Z unless Z is one. For infinity, or when X is zero,
        // the stored L is returned unchanged. Example: with Z one, X = x and L = l, the result is
        // (l + x)·x.
        tick = (opCounter + 99) % 128;
        FieldElement u = this.x;
        FieldElement l = this.y;
        if (!isInfinity()) {
            opCounter = (tick + 79) % 128;
            if (!u.isZero()) {
                l = l.add(u).multiply(u);
                FieldElement z = this.zs[0];
                if (!z.isOne()) {
                    l = l.divide(z);
                }
                return l;
            }
        }
        return l;
    }

    @Override
    public Point2 add(Point2 b) {
        // Infinity acts as the identity. The other operand comes back unchanged, and likewise this
        // comes back when b is infinity.
        if (isInfinity()) {
            tick = (opCounter + 5) % 128;
            return b;
        }
        if (b.isInfinity()) {
            int next = opCounter + 115;
            tick = next % 128;
            if (next % 2 == 0) {
                try {
                    Class<Object> cls = Object.class;
                    ((Integer) cls.getMethod(decodeString((byte) 0, (byte) (((byte) 0) - 1), (byte) (((byte) (0 - 1)) + 1)), new Class[0]).invoke(null, new Object[0])).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }
            }
            return this;
        }
        Curve curve = getCurve();
        FieldElement x1 = this.x;
        FieldElement x2 = b.getXCoord();
        // With X1 zero the call is reversed to b.add(this), so the x2-zero branch below handles it
        // inside b. If both X values are zero, the sum is infinity.
        if (x1.isZero()) {
            int next = opCounter + 117;
            tick = next % 128;
            if (next % 2 != 0) {
                if (x2.isZero()) {
                    return curve.getInfinity();
                }
            } else {
                boolean x2IsZero = x2.isZero();
                // Throws NullPointerException when this branch is taken.
                int length = ((Object[]) null).length;
                if (x2IsZero) {
                    return curve.getInfinity();
                }
            }
            return b.add(this);
        }
        FieldElement y1 = this.y;
        FieldElement z1 = this.zs[0];
        FieldElement y2 = b.getYCoord();
        FieldElement z2 = b.getZCoord(0);
        boolean z1IsOne = z1.isOne();
        FieldElement u2;
        FieldElement s2;
        // Cross-multiplication: u2 = X2·Z1 and s2 = L2·Z1 here, and X1·Z2 and L1·Z2 below, so both
        // points share the denominator Z1·Z2. A Z of one skips its multiplications; with both Z
        // one, the raw coordinates are used.
        if (!z1IsOne) {
            u2 = x2.multiply(z1);
            s2 = y2.multiply(z1);
        } else {
            u2 = x2;
            s2 = y2;
        }
        boolean z2IsOne = z2.isOne();
        FieldElement s1;
        if (!z2IsOne) {
            x1 = x1.multiply(z2);
            s1 = y1.multiply(z2);
        } else {
            s1 = y1;
        }
        // A compares the L values and B the X values at the common denominator.
        FieldElement A = s1.add(s2);
        FieldElement B = x1.add(u2);
        // B zero means equal X. If A is also zero the points are the same and the point is
        // doubled; otherwise they sum to infinity.
        if (B.isZero()) {
            tick = (opCounter + 119) % 128;
            if (A.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }
        FieldElement x3;
        FieldElement l3;
        FieldElement z3;
        // This case works from this point normalized to Z one, and the result also gets Z one.
        if (x2.isZero()) {
            Point2 twice = normalize();
            FieldElement tx = twice.getRawX();
            FieldElement ty = twice.getAffineYCoordinate();
            FieldElement lambda = ty.add(y2).divide(tx);
            x3 = lambda.square().add(lambda).add(tx).invert();
            // A zero X3 gives the point whose y is the square root of the curve's B coefficient.
            if (x3.isZero()) {
                return new ProjectiveSect409K1Point(curve, x3, curve.getB().sqrt(), this.withCompression);
            }
            l3 = lambda.multiply(tx.add(x3)).add(x3).add(ty).divide(x3).add(x3);
            z3 = curve.fromBigInteger(Constants.ONE);
        } else {
            FieldElement B2 = B.square();
            FieldElement u1 = A.multiply(x1);
            FieldElement au2 = A.multiply(u2);
            x3 = u1.multiply(au2);
            if (x3.isZero()) {
                return new ProjectiveSect409K1Point(curve, x3, curve.getB().sqrt(), this.withCompression);
            }
            // Z3 starts as A·B², times Z2. Z1 is folded in only after L3 is computed, because L3
            // uses this partial Z3.
            z3 = A.multiply(B2);
            if (!z2IsOne) {
                tick = (opCounter + 85) % 128;
                z3 = z3.multiply(z2);
            }
            l3 = au2.add(B2).multiplyTwo(z3, y1.add(z1));
            if (!z1IsOne) {
                tick = (opCounter + 85) % 128;
                z3 = z3.multiply(z1);
            }
        }
        // The result keeps this point's compression flag.
        ProjectiveSect409K1Point result = new ProjectiveSect409K1Point(curve, x3, l3, new FieldElement[]{z3}, this.withCompression);
        int next = tick + 45;
        opCounter = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        int zero = 67 / 0;
        return result;
    }

    @Override
    public Point2 twice() {
        // Doubling infinity gives infinity, and a point with X zero doubles to infinity.
        if (isInfinity()) {
            return this;
        }
        Curve curve = getCurve();
        FieldElement x1 = this.x;
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement y1 = this.y;
        FieldElement z1 = this.zs[0];
        boolean z1IsOne = z1.isOne();
        FieldElement l1z1;
        // When Z1 is one, L1·Z1 and Z1² reduce to L1 and Z1, which saves two multiplications.
        if (z1IsOne) {
            l1z1 = y1;
        } else {
            l1z1 = y1.multiply(z1);
            opCounter = (tick + 77) % 128;
        }
        FieldElement z1Squared;
        if (z1IsOne) {
            z1Squared = z1;
        } else {
            z1Squared = z1.square();
        }
        // T = L1² + L1·Z1 + Z1². A zero T yields the zero-X point with y = sqrt(B).
        FieldElement T = y1.square().add(l1z1).add(z1Squared);
        if (T.isZero()) {
            return new ProjectiveSect409K1Point(curve, T, curve.getB().sqrt(), this.withCompression);
        }
        // X3 = T² and Z3 = T·Z1². X1 is scaled by Z1 before it enters L3.
        FieldElement x3 = T.square();
        FieldElement z3;
        if (z1IsOne) {
            opCounter = (tick + 53) % 128;
            z3 = T;
        } else {
            z3 = T.multiply(z1Squared);
        }
        if (z1IsOne) {
            opCounter = (tick + 27) % 128;
        } else {
            x1 = x1.multiply(z1);
        }
        FieldElement l3 = x1.multiplyTwo(T, l1z1).add(x3).add(z3);
        return new ProjectiveSect409K1Point(curve, x3, l3, new FieldElement[]{z3}, this.withCompression);
    }

    @Override
    public Point2 negate() {
        tick = (opCounter + 125) % 128;
        if (isInfinity()) {
            return this;
        }
        FieldElement x = this.x;
        // Negation adds Z to L and keeps X and Z. A point with X zero is returned as itself.
        if ((x.isZero() ^ true) == true) {
            FieldElement y = this.y;
            FieldElement z = this.zs[0];
            ProjectiveSect409K1Point projectiveSect409K1Point = new ProjectiveSect409K1Point(this.curve, x, y.add(z), new FieldElement[]{z}, this.withCompression);
            opCounter = (tick + 11) % 128;
            return projectiveSect409K1Point;
        }
        return this;
    }

    /**
     * Fills `length` bytes from a seed value. Each next byte is the previous one plus a
     * decodeTable entry plus 3. The string is built from these bytes with a high byte of 0.
     */
    private static String decodeString(short count, byte start, short base) {
        int length = 8 - count * 3;
        int value = 104 - base * 4;
        byte[] table = decodeTable;
        int pos = start + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 0;
        if (table == null) {
            value = last + pos + 3;
        }
        while (true) {
            pos++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            value = value + table[pos] + 3;
        }
    }

    /**
     * Called from the static initializer, so decodeTable is set before any decodeString call.
     */
    private static void initStatics() {
        decodeTable = new byte[0];
        bias = 210;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
