package util.crypto.ec.core;

/**
 * A point on a {@link Curve}: raw coordinates x and y plus the Z coordinates of its coordinate
 * system. The point at infinity has no x and y. Points are immutable; add, twice and negate
 * return new points.
 */
public abstract class Point2
{
    private static final FieldElement[] NO_Z = new FieldElement[0];

    protected final Curve curve;
    protected final FieldElement x;
    protected final FieldElement y;
    /** The Z coordinates; zCoords is the same array under the name some subclasses use. */
    protected final FieldElement[] zs;
    protected final FieldElement[] zCoords;
    /** Whether the point encodes compressed; subclasses set one of the two names. */
    protected boolean withCompression;
    protected boolean compressed;

    protected Point2(Curve curve, FieldElement x, FieldElement y)
    {
        this(curve, x, y, initialZCoords(curve));
    }

    protected Point2(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs)
    {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
        this.zCoords = zs;
    }

    // Z = 1 for the projective systems, none for the affine ones.
    private static FieldElement[] initialZCoords(Curve curve)
    {
        int coord = curve == null ? Curve.COORD_AFFINE : curve.getCoordinateSystem();
        switch (coord)
        {
        case Curve.COORD_AFFINE:
        case Curve.COORD_LAMBDA_AFFINE:
            return NO_Z;
        default:
            return new FieldElement[] { curve.fromBigInteger(Constants.ONE) };
        }
    }

    public abstract Point2 add(Point2 b);

    public abstract Point2 twice();

    public abstract Point2 negate();

    public Curve getCurve()
    {
        return curve;
    }

    public boolean isInfinity()
    {
        return x == null || y == null || (zs.length > 0 && zs[0].isZero());
    }

    /** Whether the point is at infinity or its Z coordinate (if any) is one. */
    public boolean isNormalized()
    {
        int coord = curve == null ? Curve.COORD_AFFINE : curve.getCoordinateSystem();
        return coord == Curve.COORD_AFFINE || coord == Curve.COORD_LAMBDA_AFFINE || isInfinity()
            || zs[0].isOne();
    }

    /**
     * The same point with Z = 1 (affine values in the raw coordinates); this point itself when it
     * already is so or is at infinity.
     */
    public Point2 normalize()
    {
        if (isInfinity())
        {
            return this;
        }
        switch (curve.getCoordinateSystem())
        {
        case Curve.COORD_AFFINE:
        case Curve.COORD_LAMBDA_AFFINE:
            return this;
        default:
        {
            FieldElement z = zs[0];
            if (z.isOne())
            {
                return this;
            }
            FieldElement zInv = z.invert();
            if (curve.getCoordinateSystem() == Curve.COORD_JACOBIAN)
            {
                FieldElement zInv2 = zInv.square();
                return curve.createPoint(x.multiply(zInv2), y.multiply(zInv2.multiply(zInv)),
                    isCompressed());
            }
            return curve.createPoint(x.multiply(zInv), y.multiply(zInv), isCompressed());
        }
        }
    }

    protected boolean isCompressed()
    {
        return withCompression || compressed;
    }

    /** The raw x coordinate. */
    public FieldElement getXCoord()
    {
        return x;
    }

    /** Same as getXCoord. */
    public FieldElement getRawXCoord()
    {
        return x;
    }

    /** Same as getXCoord. */
    public FieldElement getRawX()
    {
        return x;
    }

    /** Same as getXCoord. */
    public FieldElement getX()
    {
        return x;
    }

    /** The affine x; the point must be normalized. */
    public FieldElement getAffineX()
    {
        checkNormalized();
        return x;
    }

    /** The raw y coordinate. */
    public FieldElement getRawYCoord()
    {
        return y;
    }

    /** Same as getRawYCoord. */
    public FieldElement getRawY()
    {
        return y;
    }

    /** Same as getRawYCoord. */
    public FieldElement getY()
    {
        return y;
    }

    /*
     * The y coordinate recovered from the stored form. Here it is the raw y; points held in
     * lambda coordinates (where the stored y is L = x + y/x) override one of these five to work it
     * out, and each of the others leads to the overridden one.
     */

    public FieldElement getYCoord()
    {
        return y;
    }

    /** The y coordinate; see getYCoord. */
    public FieldElement computeY()
    {
        return getYCoord();
    }

    /** The y coordinate; see getYCoord. */
    public FieldElement addInverse()
    {
        return computeY();
    }

    /** The y coordinate; see getYCoord. */
    public FieldElement getAffineYCoordinate()
    {
        return addInverse();
    }

    /** The y coordinate; see getYCoord. */
    public FieldElement getAffineY()
    {
        return getAffineYCoordinate();
    }

    /** The Z coordinate at index, or null when there is none. */
    public FieldElement getZCoord(int index)
    {
        return (index < 0 || index >= zs.length) ? null : zs[index];
    }

    /** Same as getZCoord. */
    public FieldElement getZ(int index)
    {
        return getZCoord(index);
    }

    private void checkNormalized()
    {
        if (!isNormalized())
        {
            throw new IllegalStateException("point not in normal form");
        }
    }

    /** A point over the binary field GF(2^m). */
    public abstract static class AbstractPoint extends Point2
    {
        protected AbstractPoint(Curve curve, FieldElement x, FieldElement y)
        {
            super(curve, x, y);
        }

        protected AbstractPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs)
        {
            super(curve, x, y, zs);
        }
    }
}
