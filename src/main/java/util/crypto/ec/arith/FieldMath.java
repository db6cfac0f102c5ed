package util.crypto.ec.arith;

import java.math.BigInteger;

/**
 * Arithmetic modulo a prime held as 256-bit words (see {@link IntArrays}).
 */
public final class FieldMath
{
    private FieldMath()
    {
    }

    /** z = x^-1 mod p; x must be non-zero modulo p. z may be x. */
    public static void invert(int[] p, int[] x, int[] z)
    {
        BigInteger modulus = IntArrays.toBigInteger(p);
        BigInteger value = IntArrays.toBigInteger(x).mod(modulus);
        if (value.signum() == 0)
        {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
        System.arraycopy(IntArrays.fromBigInteger(value.modInverse(modulus)), 0, z, 0, IntArrays.SIZE);
    }
}
