package util.secure.core.signature;

import java.math.BigInteger;

import util.secure.core.keys.RsaKeySpec;
import util.secure.core.keys.RsaPrivateParams;

/**
 * Verifies DSA signatures (FIPS 186-4, 4.7) with a public key.
 */
public class SignatureVerifier
{
    private RsaKeySpec key;

    /** forSigning must be false: only verification is supported. */
    public void init(boolean forSigning, RsaKeySpec key)
    {
        if (forSigning)
        {
            throw new IllegalArgumentException("only signature verification is supported");
        }
        this.key = key;
    }

    /** Whether (r, s) is a valid signature of the message digest. */
    public boolean verifySignature(byte[] digest, BigInteger r, BigInteger s)
    {
        if (key == null)
        {
            throw new IllegalStateException("verifier not initialised");
        }
        RsaPrivateParams params = key.getParameters();
        BigInteger p = params.getP();
        BigInteger q = params.getQ();
        BigInteger g = params.getG();
        if (q.signum() <= 0 || p.signum() <= 0)
        {
            return false;
        }
        if (r.signum() <= 0 || r.compareTo(q) >= 0 || s.signum() <= 0 || s.compareTo(q) >= 0)
        {
            return false;
        }
        BigInteger z = leftmostBits(digest, q.bitLength());
        BigInteger w = s.modInverse(q);
        BigInteger u1 = z.multiply(w).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
        BigInteger v = g.modPow(u1, p).multiply(key.getY().modPow(u2, p)).mod(p).mod(q);
        return v.equals(r);
    }

    // The leftmost bits of the digest, at most the bit length of q.
    private static BigInteger leftmostBits(byte[] digest, int bits)
    {
        BigInteger z = new BigInteger(1, digest);
        int extra = digest.length * 8 - bits;
        return extra > 0 ? z.shiftRight(extra) : z;
    }
}
