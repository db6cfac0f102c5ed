package util.core.crypto.engines;

import java.math.BigInteger;

import util.core.crypto.params.RandomizedParameters;
import util.core.crypto.params.RsaKeyParameters;
import util.core.crypto.spi.CipherEngine;
import util.core.crypto.spi.CipherException;

/**
 * Raw RSA (RFC 8017 RSAEP/RSADP): the input as a big-endian number below the modulus raised to
 * the key's exponent. Outputs are left-padded with zeros to the modulus length.
 */
public class RsaEngine implements CipherEngine
{
    private RsaKeyParameters key;
    private boolean forEncryption;

    @Override
    public void init(boolean forEncryption, Object params)
    {
        Object p = params instanceof RandomizedParameters
            ? ((RandomizedParameters) params).getParameters() : params;
        if (!(p instanceof RsaKeyParameters))
        {
            throw new IllegalArgumentException("RSA needs an RSA key");
        }
        this.key = (RsaKeyParameters) p;
        this.forEncryption = forEncryption;
    }

    /** The modulus length in bytes. */
    public int getModulusLength()
    {
        return (key.getModulus().bitLength() + 7) / 8;
    }

    @Override
    public int getInputBlockSize()
    {
        return forEncryption ? getModulusLength() - 1 : getModulusLength();
    }

    @Override
    public int getOutputBlockSize()
    {
        return forEncryption ? getModulusLength() : getModulusLength() - 1;
    }

    /** in as a number to the power of the exponent, modulo the modulus, in modulus-length bytes. */
    @Override
    public byte[] processBlock(byte[] in, int inOff, int len) throws CipherException
    {
        if (key == null)
        {
            throw new IllegalStateException("RSA engine not initialised");
        }
        int k = getModulusLength();
        if (len > k)
        {
            throw new CipherException("input too large for RSA cipher");
        }
        byte[] block = new byte[len];
        System.arraycopy(in, inOff, block, 0, len);
        BigInteger input = new BigInteger(1, block);
        if (input.compareTo(key.getModulus()) >= 0)
        {
            throw new CipherException("input too large for RSA cipher");
        }
        byte[] value = input.modPow(key.getExponent(), key.getModulus()).toByteArray();
        byte[] out = new byte[k];
        int copy = Math.min(value.length, k);
        System.arraycopy(value, value.length - copy, out, k - copy, copy);
        return out;
    }
}
