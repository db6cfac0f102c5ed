package util.keys;

import util.vault.VaultException;

/**
 * Fills caller-supplied buffers with fresh bytes (for example random seed material).
 */
public interface ByteReceiver {

    /** Fills the whole of the given buffer. */
    void accept(byte[] buffer) throws VaultException;
}
