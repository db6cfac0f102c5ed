package util.digest.sha2;

import util.core.crypto.spi.Digest;

/**
 * Base of the Merkle-Damgard digests working on 32-bit big-endian words (SHA-256 family).
 * Collects input bytes into words and hands each full word to processBlock(in, inOff);
 * finish() appends the padding and the bit length (processLength) and runs the last compress().
 */
public abstract class BlockDigest implements Digest
{
    private final byte[] wordBuffer = new byte[4];
    private int wordBufferOffset;
    private long byteCount;

    protected BlockDigest()
    {
        this.wordBufferOffset = 0;
    }

    public abstract String getAlgorithm();

    public abstract int getDigestLength();

    /** Same as getDigestLength. */
    public int getDigestSize()
    {
        return getDigestLength();
    }

    /** Writes the digest to out at outOff, resets, and returns the digest length. */
    public abstract int digest(byte[] out, int outOff);

    /** Takes one 4-byte big-endian word from in at inOff. */
    protected abstract void processBlock(byte[] in, int inOff);

    /** Stores the message length in bits in the last block. */
    protected abstract void processLength(long bitLength);

    /** Compresses one full 16-word block. */
    protected abstract void compress();

    public void update(byte in)
    {
        wordBuffer[wordBufferOffset++] = in;
        if (wordBufferOffset == wordBuffer.length)
        {
            processBlock(wordBuffer, 0);
            wordBufferOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int inOff, int len)
    {
        for (int i = 0; i < len; i++)
        {
            update(in[inOff + i]);
        }
    }

    /** Same as digest(out, outOff). */
    public int doFinal(byte[] out, int outOff)
    {
        return digest(out, outOff);
    }

    /** Pads the message (0x80, zeros, 64-bit bit length) and compresses the last block. */
    protected void finish()
    {
        long bitLength = byteCount << 3;
        update((byte) 0x80);
        while (wordBufferOffset != 0)
        {
            update((byte) 0);
        }
        processLength(bitLength);
        compress();
    }

    public void reset()
    {
        byteCount = 0;
        wordBufferOffset = 0;
        for (int i = 0; i < wordBuffer.length; i++)
        {
            wordBuffer[i] = 0;
        }
    }
}
