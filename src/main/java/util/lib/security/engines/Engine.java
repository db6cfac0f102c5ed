package util.lib.security.engines;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import util.core.crypto.params.KeyMaterial;
import util.core.crypto.spi.CipherException;
import util.lib.security.core.BlockEngine;

/**
 * The AES block cipher (FIPS 197) on single 16-byte blocks, with a 128, 192 or 256-bit key.
 */
public class Engine implements BlockEngine
{
    private static final int BLOCK_SIZE = 16;

    private Cipher cipher;

    @Override
    public void init(boolean forEncryption, Object params) throws CipherException
    {
        if (!(params instanceof KeyMaterial))
        {
            throw new IllegalArgumentException("AES needs key material");
        }
        try
        {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(((KeyMaterial) params).getKey(), "AES"));
            cipher = c;
        }
        catch (GeneralSecurityException e)
        {
            throw new CipherException("AES init failed", e);
        }
    }

    @Override
    public int getBlockSize()
    {
        return BLOCK_SIZE;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws CipherException
    {
        if (cipher == null)
        {
            throw new IllegalStateException("AES not initialised");
        }
        try
        {
            return cipher.update(in, inOff, BLOCK_SIZE, out, outOff);
        }
        catch (GeneralSecurityException e)
        {
            throw new CipherException("AES block failed", e);
        }
    }

    @Override
    public void reset()
    {
    }
}
