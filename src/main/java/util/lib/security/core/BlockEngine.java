package util.lib.security.core;

import util.core.crypto.spi.CipherException;

/**
 * A block cipher, or a mode of operation over one: turns one block of input into one block of
 * output.
 */
public interface BlockEngine
{
    /** Sets the direction and the key (and IV, for modes). */
    void init(boolean forEncryption, Object params) throws CipherException;

    int getBlockSize();

    /** Processes one block from in at inOff into out at outOff; returns the block size. */
    int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws CipherException;

    void reset();
}
