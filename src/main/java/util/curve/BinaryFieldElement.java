package util.curve;

import java.math.BigInteger;

/**
 * An element of GF(2^193), the field of the SEC 2 curves sect193r1, sect193r2, reduced by
 * x^193 + x^15 + 1.
 */
public class BinaryFieldElement extends BinaryFieldArithmetic
{
    private static final int M = 193;
    private static final int[] KS = { 15 };

    public BinaryFieldElement(BigInteger value)
    {
        super(value, M);
    }

    protected BinaryFieldElement(long[] words)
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
        return new BinaryFieldElement(words);
    }
}
