package util.ec.field;

import java.math.BigInteger;

import util.crypto.ec.arith.IntArrays;

/**
 * Arithmetic in the field of integers modulo the SM2 prime {@link CurveConstants#Q}, on 256-bit
 * words (see {@link IntArrays}). Inputs are reduced; the result z may be one of the inputs.
 */
public final class IntArrayCurveOps
{
    /** The prime, as words. */
    public static final int[] P = IntArrays.fromBigInteger(CurveConstants.Q);

    private IntArrayCurveOps()
    {
    }

    /** The words of x mod q; x must be non-negative. */
    public static int[] fromBigInteger(BigInteger x)
    {
        return IntArrays.fromBigInteger(x.mod(CurveConstants.Q));
    }

    public static void add(int[] x, int[] y, int[] z)
    {
        store(value(x).add(value(y)), z);
    }

    public static void subtract(int[] x, int[] y, int[] z)
    {
        store(value(x).subtract(value(y)), z);
    }

    public static void multiply(int[] x, int[] y, int[] z)
    {
        store(value(x).multiply(value(y)), z);
    }

    /** z = 2x. */
    public static void twice(int[] x, int[] z)
    {
        store(value(x).shiftLeft(1), z);
    }

    public static void square(int[] x, int[] z)
    {
        BigInteger v = value(x);
        store(v.multiply(v), z);
    }

    /** z = x^(2^n), n >= 1. */
    public static void squareN(int[] x, int n, int[] z)
    {
        BigInteger v = value(x);
        for (int i = 0; i < n; i++)
        {
            v = v.multiply(v).mod(CurveConstants.Q);
        }
        store(v, z);
    }

    public static void negate(int[] x, int[] z)
    {
        store(value(x).negate(), z);
    }

    private static BigInteger value(int[] x)
    {
        return IntArrays.toBigInteger(x);
    }

    private static void store(BigInteger v, int[] z)
    {
        System.arraycopy(IntArrays.fromBigInteger(v.mod(CurveConstants.Q)), 0, z, 0, IntArrays.SIZE);
    }
}
