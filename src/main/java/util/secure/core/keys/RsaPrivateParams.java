package util.secure.core.keys;

import java.math.BigInteger;

/**
 * The domain parameters of the license signature (DSA, FIPS 186-4): the prime p, the prime q
 * dividing p - 1, and the generator g of the order-q subgroup.
 */
public class RsaPrivateParams
{
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;

    public RsaPrivateParams(BigInteger p, BigInteger q, BigInteger g)
    {
        this.p = p;
        this.q = q;
        this.g = g;
    }

    public BigInteger getP()
    {
        return p;
    }

    public BigInteger getQ()
    {
        return q;
    }

    public BigInteger getG()
    {
        return g;
    }
}
