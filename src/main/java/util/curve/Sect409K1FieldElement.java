package util.curve;

import java.math.BigInteger;

/**
 * An element of GF(2^409), the field of the SEC 2 curves sect409k1, sect409r1, reduced by
 * x^409 + x^87 + 1.
 */
public class Sect409K1FieldElement extends BinaryFieldArithmetic
{
    private static final int M = 409;
    private static final int[] KS = { 87 };

    public Sect409K1FieldElement(BigInteger value)
    {
        super(value, M);
    }

    protected Sect409K1FieldElement(long[] words)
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
        return new Sect409K1FieldElement(words);
    }
}
