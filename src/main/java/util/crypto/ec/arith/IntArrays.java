package util.crypto.ec.arith;

import java.math.BigInteger;

/**
 * 256-bit unsigned numbers held as eight 32-bit words, least significant word first.
 */
public final class IntArrays
{
    public static final int SIZE = 8;

    private IntArrays()
    {
    }

    public static int[] create()
    {
        return new int[SIZE];
    }

    /** The words of x; x must be non-negative and below 2^256. */
    public static int[] fromBigInteger(BigInteger x)
    {
        if (x.signum() < 0 || x.bitLength() > 32 * SIZE)
        {
            throw new IllegalArgumentException("value out of range for 256 bits");
        }
        int[] z = create();
        for (int i = 0; i < SIZE; i++)
        {
            z[i] = x.shiftRight(32 * i).intValue();
        }
        return z;
    }

    public static BigInteger toBigInteger(int[] x)
    {
        byte[] bytes = new byte[4 * SIZE];
        for (int i = 0; i < SIZE; i++)
        {
            int w = x[i];
            int at = bytes.length - 4 * (i + 1);
            bytes[at] = (byte) (w >>> 24);
            bytes[at + 1] = (byte) (w >>> 16);
            bytes[at + 2] = (byte) (w >>> 8);
            bytes[at + 3] = (byte) w;
        }
        return new BigInteger(1, bytes);
    }

    public static boolean isZero(int[] x)
    {
        for (int i = 0; i < SIZE; i++)
        {
            if (x[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isOne(int[] x)
    {
        if (x[0] != 1)
        {
            return false;
        }
        for (int i = 1; i < SIZE; i++)
        {
            if (x[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    /** Bit number bit of x (0 or 1); 0 past the top. */
    public static int getBit(int[] x, int bit)
    {
        if (bit == 0)
        {
            return x[0] & 1;
        }
        int w = bit >> 5;
        if (w < 0 || w >= SIZE)
        {
            return 0;
        }
        return (x[w] >>> (bit & 31)) & 1;
    }

    public static boolean eq(int[] x, int[] y)
    {
        for (int i = SIZE - 1; i >= 0; i--)
        {
            if (x[i] != y[i])
            {
                return false;
            }
        }
        return true;
    }
}
