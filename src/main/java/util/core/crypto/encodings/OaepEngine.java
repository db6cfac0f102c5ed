package util.core.crypto.encodings;

import java.security.SecureRandom;

import util.core.crypto.engines.RsaEngine;
import util.core.crypto.params.RandomizedParameters;
import util.core.crypto.spi.CipherEngine;
import util.core.crypto.spi.CipherException;
import util.core.crypto.spi.Digest;

/**
 * RSAES-OAEP (RFC 8017, 7.1) over raw RSA, with MGF1 on the same digest and an empty label.
 */
public class OaepEngine implements CipherEngine
{
    private final RsaEngine engine;
    private final Digest digest;
    private final byte[] labelHash;
    private SecureRandom random;
    private boolean forEncryption;

    public OaepEngine(RsaEngine engine, Digest digest)
    {
        this.engine = engine;
        this.digest = digest;
        this.labelHash = new byte[digest.getDigestSize()];
        digest.reset();
        digest.doFinal(labelHash, 0);
    }

    @Override
    public void init(boolean forEncryption, Object params)
    {
        this.random = params instanceof RandomizedParameters
            ? ((RandomizedParameters) params).getRandom() : null;
        if (forEncryption && random == null)
        {
            random = new SecureRandom();
        }
        this.forEncryption = forEncryption;
        engine.init(forEncryption, params);
    }

    @Override
    public int getInputBlockSize()
    {
        int k = engine.getModulusLength();
        return forEncryption ? k - 2 * labelHash.length - 2 : k;
    }

    @Override
    public int getOutputBlockSize()
    {
        int k = engine.getModulusLength();
        return forEncryption ? k : k - 2 * labelHash.length - 2;
    }

    @Override
    public byte[] processBlock(byte[] in, int inOff, int len) throws CipherException
    {
        return forEncryption ? encode(in, inOff, len) : decode(in, inOff, len);
    }

    private byte[] encode(byte[] in, int inOff, int len) throws CipherException
    {
        int k = engine.getModulusLength();
        int hLen = labelHash.length;
        if (len > k - 2 * hLen - 2)
        {
            throw new CipherException("message too long for OAEP");
        }
        // EM = 0x00 || maskedSeed || maskedDB, DB = lHash || PS || 0x01 || M
        byte[] em = new byte[k];
        int dbOff = 1 + hLen;
        System.arraycopy(labelHash, 0, em, dbOff, hLen);
        em[k - len - 1] = 0x01;
        System.arraycopy(in, inOff, em, k - len, len);
        byte[] seed = new byte[hLen];
        random.nextBytes(seed);
        System.arraycopy(seed, 0, em, 1, hLen);
        // maskedDB = DB ^ MGF1(seed), then maskedSeed = seed ^ MGF1(maskedDB)
        xorMask(em, 1, hLen, em, dbOff, k - dbOff);
        xorMask(em, dbOff, k - dbOff, em, 1, hLen);
        return engine.processBlock(em, 0, k);
    }

    private byte[] decode(byte[] in, int inOff, int len) throws CipherException
    {
        int k = engine.getModulusLength();
        int hLen = labelHash.length;
        if (k < 2 * hLen + 2)
        {
            throw new CipherException("decryption error");
        }
        byte[] em = engine.processBlock(in, inOff, len);
        int dbOff = 1 + hLen;
        // seed = maskedSeed ^ MGF1(maskedDB), then DB = maskedDB ^ MGF1(seed)
        xorMask(em, dbOff, k - dbOff, em, 1, hLen);
        xorMask(em, 1, hLen, em, dbOff, k - dbOff);
        boolean bad = em[0] != 0;
        for (int i = 0; i < hLen; i++)
        {
            bad |= em[dbOff + i] != labelHash[i];
        }
        int start = -1;
        for (int i = dbOff + hLen; i < k; i++)
        {
            if (em[i] == 0x01)
            {
                start = i + 1;
                break;
            }
            if (em[i] != 0)
            {
                break;
            }
        }
        if (bad || start < 0)
        {
            throw new CipherException("decryption error");
        }
        byte[] out = new byte[k - start];
        System.arraycopy(em, start, out, 0, out.length);
        return out;
    }

    // target[tOff..tOff+tLen) ^= MGF1(seed[sOff..sOff+sLen), tLen)
    private void xorMask(byte[] seed, int sOff, int sLen, byte[] target, int tOff, int tLen)
    {
        byte[] seedCopy = new byte[sLen];
        System.arraycopy(seed, sOff, seedCopy, 0, sLen);
        byte[] hash = new byte[labelHash.length];
        byte[] counter = new byte[4];
        for (int done = 0, c = 0; done < tLen; c++)
        {
            counter[0] = (byte) (c >>> 24);
            counter[1] = (byte) (c >>> 16);
            counter[2] = (byte) (c >>> 8);
            counter[3] = (byte) c;
            digest.update(seedCopy, 0, sLen);
            digest.update(counter, 0, 4);
            digest.doFinal(hash, 0);
            for (int i = 0; i < hash.length && done < tLen; i++, done++)
            {
                target[tOff + done] ^= hash[i];
            }
        }
    }
}
