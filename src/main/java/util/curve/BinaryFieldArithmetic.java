package util.curve;

import java.math.BigInteger;
import java.util.Arrays;

import util.crypto.ec.core.FieldElement;

/**
 * An element of the binary field GF(2^m) in polynomial basis, held as the bits of a polynomial of
 * degree below m (least significant word first), reduced by the trinomial x^m + x^k1 + 1 or the
 * pentanomial x^m + x^k3 + x^k2 + x^k1 + 1 of the subclass.
 */
abstract class BinaryFieldArithmetic extends FieldElement
{
    protected final long[] words;

    protected BinaryFieldArithmetic(BigInteger value, int m)
    {
        if (value == null || value.signum() < 0 || value.bitLength() > m)
        {
            throw new IllegalArgumentException("value invalid for GF(2^" + m + ") field element");
        }
        long[] w = new long[wordCount(m)];
        for (int i = 0; i < w.length; i++)
        {
            w[i] = value.shiftRight(i * 64).longValue();
        }
        this.words = w;
    }

    protected BinaryFieldArithmetic(long[] words)
    {
        this.words = words;
    }

    /** The degree m of the field. */
    protected abstract int degree();

    /** The middle exponents of the reduction polynomial: {k1} or {k1, k2, k3}. */
    protected abstract int[] reductionExponents();

    /** A new element of the same field from reduced words. */
    protected abstract BinaryFieldArithmetic create(long[] words);

    private static int wordCount(int m)
    {
        return (m + 63) >>> 6;
    }

    @Override
    public BigInteger toBigInteger()
    {
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++)
        {
            long w = words[i];
            for (int j = 0; j < 8; j++)
            {
                bytes[bytes.length - 1 - (i * 8 + j)] = (byte) (w >>> (8 * j));
            }
        }
        return new BigInteger(1, bytes);
    }

    @Override
    public int getFieldSize()
    {
        return degree();
    }

    @Override
    public boolean isZero()
    {
        for (long w : words)
        {
            if (w != 0L)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isOne()
    {
        if (words[0] != 1L)
        {
            return false;
        }
        for (int i = 1; i < words.length; i++)
        {
            if (words[i] != 0L)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean testBitZero()
    {
        return (words[0] & 1L) != 0L;
    }

    @Override
    public FieldElement add(FieldElement b)
    {
        long[] other = ((BinaryFieldArithmetic) b).words;
        long[] r = new long[words.length];
        for (int i = 0; i < r.length; i++)
        {
            r[i] = words[i] ^ other[i];
        }
        return create(r);
    }

    @Override
    public FieldElement addOne()
    {
        long[] r = words.clone();
        r[0] ^= 1L;
        return create(r);
    }

    /** Subtraction is addition in characteristic 2. */
    @Override
    public FieldElement subtract(FieldElement b)
    {
        return add(b);
    }

    /** Every element is its own negative in characteristic 2. */
    @Override
    public FieldElement negate()
    {
        return this;
    }

    @Override
    public FieldElement multiply(FieldElement b)
    {
        return create(reduce(multiplyWords(words, ((BinaryFieldArithmetic) b).words)));
    }

    @Override
    public FieldElement divide(FieldElement b)
    {
        return multiply(b.invert());
    }

    @Override
    public FieldElement square()
    {
        return create(reduce(squareWords(words)));
    }

    @Override
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y)
    {
        long[] sq = squareWords(words);
        long[] xy = multiplyWords(((BinaryFieldArithmetic) x).words, ((BinaryFieldArithmetic) y).words);
        for (int i = 0; i < sq.length; i++)
        {
            sq[i] ^= xy[i];
        }
        return create(reduce(sq));
    }

    /** a^(2^m - 2), the inverse of a non-zero a (the multiplicative group has order 2^m - 1). */
    @Override
    public FieldElement invert()
    {
        if (isZero())
        {
            throw new ArithmeticException("zero has no inverse");
        }
        // result = a^(2 + 4 + ... + 2^(m-1)) = a^(2^m - 2)
        long[] t = words;
        long[] result = null;
        for (int i = 1; i < degree(); i++)
        {
            t = reduce(squareWords(t));
            result = result == null ? t : reduce(multiplyWords(result, t));
        }
        return create(result);
    }

    /** a^(2^(m-1)): squaring is a bijection in GF(2^m) and squaring m times gives a back. */
    @Override
    public FieldElement sqrt()
    {
        long[] t = words;
        for (int i = 1; i < degree(); i++)
        {
            t = reduce(squareWords(t));
        }
        return create(t == words ? words.clone() : t);
    }

    // Carry-less product of two polynomials, 2 * n words.
    private static long[] multiplyWords(long[] a, long[] b)
    {
        int n = a.length;
        long[] r = new long[2 * n];
        for (int i = 0; i < n; i++)
        {
            long bw = b[i];
            for (int bit = 0; bit < 64; bit++)
            {
                if (((bw >>> bit) & 1L) == 0L)
                {
                    continue;
                }
                for (int k = 0; k < n; k++)
                {
                    long ak = a[k];
                    r[i + k] ^= ak << bit;
                    if (bit != 0)
                    {
                        r[i + k + 1] ^= ak >>> (64 - bit);
                    }
                }
            }
        }
        return r;
    }

    // The square of a polynomial: its bits spread to the even positions, 2 * n words.
    private static long[] squareWords(long[] a)
    {
        long[] r = new long[2 * a.length];
        for (int i = 0; i < a.length; i++)
        {
            r[2 * i] = spread((int) a[i]);
            r[2 * i + 1] = spread((int) (a[i] >>> 32));
        }
        return r;
    }

    // The 32 bits of v moved to the even bit positions of a long.
    private static long spread(int v)
    {
        long x = v & 0xFFFFFFFFL;
        x = (x | (x << 16)) & 0x0000FFFF0000FFFFL;
        x = (x | (x << 8)) & 0x00FF00FF00FF00FFL;
        x = (x | (x << 4)) & 0x0F0F0F0F0F0F0F0FL;
        x = (x | (x << 2)) & 0x3333333333333333L;
        x = (x | (x << 1)) & 0x5555555555555555L;
        return x;
    }

    // Reduces a product polynomial modulo the field polynomial into wordCount(m) words.
    private long[] reduce(long[] c)
    {
        int m = degree();
        int[] ks = reductionExponents();
        for (int bit = c.length * 64 - 1; bit >= m; bit--)
        {
            int w = bit >>> 6;
            long mask = 1L << (bit & 63);
            if ((c[w] & mask) == 0L)
            {
                continue;
            }
            // x^bit = x^(bit - m) * (x^k3 + x^k2 + x^k1 + 1) modulo the polynomial
            c[w] ^= mask;
            int base = bit - m;
            flip(c, base);
            for (int k : ks)
            {
                flip(c, base + k);
            }
        }
        return Arrays.copyOf(c, wordCount(m));
    }

    private static void flip(long[] c, int bit)
    {
        c[bit >>> 6] ^= 1L << (bit & 63);
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (other == null || other.getClass() != getClass())
        {
            return false;
        }
        return Arrays.equals(words, ((BinaryFieldArithmetic) other).words);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(words) ^ degree();
    }
}
