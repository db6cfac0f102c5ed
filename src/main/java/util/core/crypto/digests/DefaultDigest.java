package util.core.crypto.digests;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.core.crypto.spi.Digest;

/**
 * SHA-1 (FIPS 180-4), the default digest of the key identifiers and of OAEP padding.
 */
public class DefaultDigest implements Digest
{
    private static final int DIGEST_LENGTH = 20;

    private final MessageDigest digest;

    public DefaultDigest()
    {
        try
        {
            digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String getAlgorithmName()
    {
        return "SHA-1";
    }

    @Override
    public int getDigestSize()
    {
        return DIGEST_LENGTH;
    }

    public void update(byte in)
    {
        digest.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
    {
        digest.update(in, inOff, len);
    }

    /** Writes the digest to out at outOff, starts over, and returns its length. */
    @Override
    public int doFinal(byte[] out, int outOff)
    {
        byte[] result = digest.digest();
        System.arraycopy(result, 0, out, outOff, result.length);
        return result.length;
    }

    @Override
    public void reset()
    {
        digest.reset();
    }
}
