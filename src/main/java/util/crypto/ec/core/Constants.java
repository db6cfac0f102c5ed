package util.crypto.ec.core;

import java.math.BigInteger;

/**
 * Small integers the elliptic curve code uses.
 */
public final class Constants
{
    public static final BigInteger ONE = BigInteger.valueOf(1);

    private Constants()
    {
    }
}
