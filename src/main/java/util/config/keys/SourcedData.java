package util.config.keys;

import util.crypto.token.DecryptionResult;
import util.crypto.token.Decryptor;

/**
 * Holds a unit of data together with a label and a decryptor.
 */
class SourcedData implements DecryptionResult {

    /** The data bytes. */
    private byte[] data;

    /** The label / source identifier. */
    private String label;

    /** The decryptor associated with the data. */
    private Decryptor source;

    SourcedData(Decryptor decryptor, String source, byte[] data) {
        this.label = source;
        this.data = data;
        this.source = decryptor;
    }

    /**
     * Returns the decryptor associated with this data.
     */
    @Override
    public Decryptor getDecryptor() {
        Decryptor dec = source;
        return dec;
    }

    /**
     * Returns the data bytes.
     */
    @Override
    public byte[] getPlaintext() {
        return data;
    }
}
