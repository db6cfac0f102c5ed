package util.core.crypto.spi;

/**
 * A cipher working on whole blocks of bytes at a time (RSA and its paddings).
 */
public interface CipherEngine
{
    /** Sets the direction and the key (possibly with a random source). */
    void init(boolean forEncryption, Object params);

    /** The largest input processBlock takes. */
    int getInputBlockSize();

    /** The largest output processBlock gives. */
    int getOutputBlockSize();

    byte[] processBlock(byte[] in, int inOff, int len) throws CipherException;
}
