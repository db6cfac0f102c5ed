package util.lib.security.core;

import util.core.crypto.spi.CipherException;

/**
 * Runs a block cipher over data of any length given in pieces, without padding: the whole input
 * must come to a multiple of the block size.
 */
public class BufferedCipher
{
    private final BlockEngine cipher;
    private final byte[] buffer;
    private int bufferOffset;

    public BufferedCipher(BlockEngine cipher)
    {
        this.cipher = cipher;
        this.buffer = new byte[cipher.getBlockSize()];
    }

    public void init(boolean forEncryption, Object params) throws CipherException
    {
        reset();
        cipher.init(forEncryption, params);
    }

    public int getBlockSize()
    {
        return buffer.length;
    }

    /** The output length of processBytes plus doFinal for len more input bytes. */
    public int getOutputSize(int len)
    {
        return len + bufferOffset;
    }

    /** Processes len bytes from in; writes the full blocks to out and returns their length. */
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff)
        throws CipherException
    {
        if (len < 0)
        {
            throw new IllegalArgumentException("negative input length");
        }
        int written = 0;
        for (int i = 0; i < len; i++)
        {
            buffer[bufferOffset++] = in[inOff + i];
            if (bufferOffset == buffer.length)
            {
                written += cipher.processBlock(buffer, 0, out, outOff + written);
                bufferOffset = 0;
            }
        }
        return written;
    }

    /** Ends the input; fails when a partial block is left. Returns 0 (no bytes are held back). */
    public int doFinal(byte[] out, int outOff) throws CipherException
    {
        try
        {
            if (bufferOffset != 0)
            {
                throw new CipherException("data not block size aligned");
            }
            return 0;
        }
        finally
        {
            reset();
        }
    }

    public void reset()
    {
        bufferOffset = 0;
        java.util.Arrays.fill(buffer, (byte) 0);
        cipher.reset();
    }
}
