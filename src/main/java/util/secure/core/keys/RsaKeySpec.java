package util.secure.core.keys;

import java.math.BigInteger;

/**
 * The public key of the license signature: y = g^x mod p, with its domain parameters.
 */
public class RsaKeySpec
{
    private final BigInteger y;
    private final RsaPrivateParams parameters;

    public RsaKeySpec(BigInteger y, RsaPrivateParams parameters)
    {
        this.y = y;
        this.parameters = parameters;
    }

    public BigInteger getY()
    {
        return y;
    }

    public RsaPrivateParams getParameters()
    {
        return parameters;
    }
}
