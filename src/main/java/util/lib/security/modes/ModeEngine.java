package util.lib.security.modes;

import util.core.crypto.spi.CipherException;
import util.lib.security.core.BlockEngine;
import util.lib.security.params.ParametersWithIV;

/**
 * Cipher block chaining (CBC, NIST SP 800-38A) over a block cipher.
 */
public class ModeEngine implements BlockEngine
{
    private final BlockEngine cipher;
    private final int blockSize;
    private final byte[] iv;
    private final byte[] chain;
    private boolean forEncryption;

    public ModeEngine(BlockEngine cipher)
    {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.chain = new byte[blockSize];
    }

    /** params: a ParametersWithIV (IV of one block), or the key alone to keep the last IV. */
    @Override
    public void init(boolean forEncryption, Object params) throws CipherException
    {
        this.forEncryption = forEncryption;
        if (params instanceof ParametersWithIV)
        {
            ParametersWithIV ivParams = (ParametersWithIV) params;
            byte[] newIv = ivParams.getIV();
            if (newIv.length != blockSize)
            {
                throw new IllegalArgumentException("IV must be one block long");
            }
            System.arraycopy(newIv, 0, iv, 0, blockSize);
            cipher.init(forEncryption, ivParams.getKey());
        }
        else
        {
            cipher.init(forEncryption, params);
        }
        reset();
    }

    @Override
    public int getBlockSize()
    {
        return blockSize;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws CipherException
    {
        if (forEncryption)
        {
            byte[] block = new byte[blockSize];
            for (int i = 0; i < blockSize; i++)
            {
                block[i] = (byte) (in[inOff + i] ^ chain[i]);
            }
            cipher.processBlock(block, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, blockSize);
        }
        else
        {
            byte[] cipherText = new byte[blockSize];
            System.arraycopy(in, inOff, cipherText, 0, blockSize);
            cipher.processBlock(cipherText, 0, out, outOff);
            for (int i = 0; i < blockSize; i++)
            {
                out[outOff + i] ^= chain[i];
            }
            System.arraycopy(cipherText, 0, chain, 0, blockSize);
        }
        return blockSize;
    }

    @Override
    public void reset()
    {
        System.arraycopy(iv, 0, chain, 0, blockSize);
        cipher.reset();
    }
}
