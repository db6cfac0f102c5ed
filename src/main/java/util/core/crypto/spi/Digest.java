package util.core.crypto.spi;

/**
 * A message digest fed in pieces.
 */
public interface Digest
{
    /** The length of the digest in bytes. */
    int getDigestSize();

    void update(byte[] in, int inOff, int len);

    /** Writes the digest to out at outOff, starts over, and returns its length. */
    int doFinal(byte[] out, int outOff);

    void reset();
}
