package util.core.crypto.macs;

import util.core.crypto.params.KeyMaterial;
import util.digest.sha2.BlockDigest;

/**
 * HMAC (RFC 2104) over a digest of the SHA-256 family (64-byte blocks).
 */
public class Hmac
{
    private static final int BLOCK_LENGTH = 64;
    private static final byte IPAD = (byte) 0x36;
    private static final byte OPAD = (byte) 0x5C;

    private final BlockDigest digest;
    private final byte[] inputPad = new byte[BLOCK_LENGTH];
    private final byte[] outputPad = new byte[BLOCK_LENGTH];

    public Hmac(BlockDigest digest)
    {
        this.digest = digest;
    }

    public int getMacSize()
    {
        return digest.getDigestLength();
    }

    /** Sets the key; keys longer than a block are hashed first. */
    public void init(KeyMaterial params)
    {
        byte[] key = params.getKey();
        digest.reset();
        byte[] block = new byte[BLOCK_LENGTH];
        if (key.length > BLOCK_LENGTH)
        {
            digest.update(key, 0, key.length);
            byte[] hashed = new byte[digest.getDigestLength()];
            digest.doFinal(hashed, 0);
            System.arraycopy(hashed, 0, block, 0, hashed.length);
        }
        else
        {
            System.arraycopy(key, 0, block, 0, key.length);
        }
        for (int i = 0; i < BLOCK_LENGTH; i++)
        {
            inputPad[i] = (byte) (block[i] ^ IPAD);
            outputPad[i] = (byte) (block[i] ^ OPAD);
        }
        digest.reset();
        digest.update(inputPad, 0, BLOCK_LENGTH);
    }

    public void update(byte in)
    {
        digest.update(in);
    }

    public void update(byte[] in, int inOff, int len)
    {
        digest.update(in, inOff, len);
    }

    /** Writes the MAC to out at outOff, makes ready for a new message with the same key. */
    public int doFinal(byte[] out, int outOff)
    {
        byte[] inner = new byte[digest.getDigestLength()];
        digest.doFinal(inner, 0);
        digest.update(outputPad, 0, BLOCK_LENGTH);
        digest.update(inner, 0, inner.length);
        int length = digest.doFinal(out, outOff);
        digest.update(inputPad, 0, BLOCK_LENGTH);
        return length;
    }
}
