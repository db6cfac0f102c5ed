package util.curve;

import java.math.BigInteger;

/**
 * An element of GF(2^163), the field of the SEC 2 curves sect163k1, sect163r1, sect163r2, reduced by
 * x^163 + x^7 + x^6 + x^3 + 1.
 */
public class SecT163FieldElement extends BinaryFieldArithmetic
{
    private static final int M = 163;
    private static final int[] KS = { 3, 6, 7 };

    public SecT163FieldElement(BigInteger value)
    {
        super(value, M);
    }

    protected SecT163FieldElement(long[] words)
    {
        super(words);
    }

    @Override
    protected int degree()
    {
        return M;
    }

    @Override
    protected int[] reductionExponents()
    {
        return KS;
    }

    @Override
    protected BinaryFieldArithmetic create(long[] words)
    {
        return new SecT163FieldElement(words);
    }
}
