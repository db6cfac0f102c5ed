package util.crypto.ec.core;

import java.math.BigInteger;

/**
 * An element of the finite field an elliptic curve is defined over (prime or binary field).
 * Subclasses do the arithmetic; all operations return new elements.
 */
public abstract class FieldElement
{
    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public abstract FieldElement add(FieldElement b);

    public abstract FieldElement subtract(FieldElement b);

    public abstract FieldElement multiply(FieldElement b);

    public abstract FieldElement divide(FieldElement b);

    public abstract FieldElement negate();

    public abstract FieldElement square();

    public abstract FieldElement invert();

    public abstract FieldElement sqrt();

    /** this + this. */
    public FieldElement twice()
    {
        return add(this);
    }

    public boolean isZero()
    {
        return toBigInteger().signum() == 0;
    }

    public boolean isOne()
    {
        return toBigInteger().bitLength() == 1;
    }

    /** Whether the lowest bit of the value is set. */
    public boolean testBitZero()
    {
        return toBigInteger().testBit(0);
    }

    /** this^2 + x*y. */
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y)
    {
        return square().add(x.multiply(y));
    }

    /** Same as squarePlusProduct: this^2 + x*y. */
    public FieldElement multiplyTwo(FieldElement x, FieldElement y)
    {
        return squarePlusProduct(x, y);
    }

    /** Same as squarePlusProduct: this^2 + x*y. */
    public FieldElement combine(FieldElement x, FieldElement y)
    {
        return squarePlusProduct(x, y);
    }

    /** this + 1; defined by the field classes that use it (binary fields). */
    public FieldElement addOne()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return toBigInteger().toString(16);
    }
}
