package util.core.crypto.params;

import java.math.BigInteger;

/**
 * An RSA key: the modulus with the public or the private exponent.
 */
public class RsaKeyParameters
{
    /** The usual public exponent, 2^16 + 1. */
    public static final BigInteger DEFAULT = BigInteger.valueOf(65537);

    private final boolean privateKey;
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaKeyParameters(boolean isPrivate, BigInteger modulus, BigInteger exponent)
    {
        if (modulus == null || exponent == null || modulus.signum() <= 0 || !modulus.testBit(0))
        {
            throw new IllegalArgumentException("RSA modulus must be a positive odd number");
        }
        if (exponent.signum() <= 0 || exponent.compareTo(modulus) >= 0)
        {
            throw new IllegalArgumentException("RSA exponent out of range");
        }
        this.privateKey = isPrivate;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public boolean isPrivate()
    {
        return privateKey;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public BigInteger getExponent()
    {
        return exponent;
    }
}
