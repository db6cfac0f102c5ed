package util.crypto.ec.core;

import java.math.BigInteger;

/**
 * An elliptic curve y^2 + xy = x^3 + ax^2 + b over a finite field, with its group order and
 * cofactor. Subclasses name the field, build its elements and points, and say which coordinate
 * system their points use.
 */
public abstract class Curve
{
    /** Affine coordinates (x, y). */
    public static final int COORD_AFFINE = 0;
    /** Homogeneous projective coordinates (X, Y, Z): x = X/Z, y = Y/Z. */
    public static final int COORD_HOMOGENEOUS = 1;
    /** Jacobian coordinates (X, Y, Z): x = X/Z^2, y = Y/Z^3. */
    public static final int COORD_JACOBIAN = 2;
    /** Lambda-affine coordinates (x, L) with L = x + y/x. */
    public static final int COORD_LAMBDA_AFFINE = 5;
    /** Lambda-projective coordinates (X, L, Z): x = X/Z, L = x + y/x = L/Z. */
    public static final int COORD_LAMBDA_PROJECTIVE = 6;

    protected FieldElement coefficientA;
    protected FieldElement coefficientB;
    protected BigInteger order;
    protected BigInteger cofactor;
    protected int coordinateSystem = COORD_AFFINE;

    /** A new curve of the same kind, with the same parameters. */
    public abstract Curve cloneCurve();

    public abstract boolean supportsCoordinateSystem(int coordinateSystem);

    /** The bit size of the field elements. */
    public abstract int getFieldSize();

    public abstract FieldElement fromBigInteger(BigInteger value);

    /** A point from its raw coordinates, in this curve's coordinate system (Z = 1). */
    public abstract Point2 createPoint(FieldElement x, FieldElement y, boolean withCompression);

    public abstract Point2 getInfinity();

    /** Same as getInfinity. */
    public Point2 infinity()
    {
        return getInfinity();
    }

    /** Same as fromBigInteger. */
    public FieldElement createFieldElement(BigInteger value)
    {
        return fromBigInteger(value);
    }

    /** Same as fromBigInteger. */
    public FieldElement createElement(BigInteger value)
    {
        return fromBigInteger(value);
    }

    public FieldElement getA()
    {
        return coefficientA;
    }

    public FieldElement getB()
    {
        return coefficientB;
    }

    public int getCoordinateSystem()
    {
        return coordinateSystem;
    }

    /** The y of the curve point with x = 0: y^2 = b, so y = sqrt(b). */
    public FieldElement getYAtZeroX()
    {
        return coefficientB.sqrt();
    }

    /** Same as getYAtZeroX. */
    public FieldElement getYForZeroX()
    {
        return getYAtZeroX();
    }

    /**
     * A curve over the binary field GF(2^m) in polynomial basis, reduced by the trinomial
     * x^m + x^k1 + 1 (k2 = k3 = 0) or the pentanomial x^m + x^k3 + x^k2 + x^k1 + 1.
     */
    public abstract static class AbstractCurve extends Curve
    {
        protected final int m;
        protected final int k1;
        protected final int k2;
        protected final int k3;

        protected AbstractCurve(int m, int k1, int k2, int k3)
        {
            if (m <= 0 || k1 <= 0 || k1 >= m || k2 < 0 || k3 < 0 || (k2 == 0) != (k3 == 0)
                || (k2 != 0 && !(k1 < k2 && k2 < k3 && k3 < m)))
            {
                throw new IllegalArgumentException("invalid reduction polynomial");
            }
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }
    }
}
