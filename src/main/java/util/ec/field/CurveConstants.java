package util.ec.field;

import java.math.BigInteger;

/**
 * The prime of the field of the SM2 curve sm2p256v1 (GB/T 32918.5):
 * q = 2^256 - 2^224 - 2^96 + 2^64 - 1.
 */
public final class CurveConstants
{
    public static final BigInteger Q =
        new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);

    private CurveConstants()
    {
    }
}
