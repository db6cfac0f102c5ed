package util.codec3;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte-level cipher helpers.
 */
public final class CipherUtil
{
    private CipherUtil()
    {
    }

    /**
     * data XOR key, the key repeated over the length of data; a new array. An empty key leaves
     * the bytes as they are.
     */
    public static byte[] xorWithKey(byte[] data, byte[] key)
    {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** The digest of len bytes of data from off, by the named algorithm (e.g. "SHA-256"). */
    public static byte[] hash(String algorithm, byte[] data, int off, int len)
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalArgumentException("unknown digest algorithm: " + algorithm, e);
        }
        digest.update(data, off, len);
        return digest.digest();
    }
}
