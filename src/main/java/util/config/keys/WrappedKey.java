package util.config.keys;

import util.crypto.token.EncryptedData;
import util.crypto.token.CryptoToken;

/**
 * Pairs a {@link CryptoToken} with a byte array.
 */
class WrappedKey implements EncryptedData {

    /** The bytes held together with the token. */
    private byte[] data;

    /** The associated token. */
    private CryptoToken wrapped;

    /**
     * Creates a new wrapped key holding the given token and bytes.
     */
    WrappedKey(CryptoToken token, byte[] data) {
        this.wrapped = token;
        this.data = data;
    }

    /**
     * Returns the wrapped token.
     */
    @Override
    public CryptoToken getToken() {
        return wrapped;
    }

    /**
     * Returns the bytes held with the token.
     */
    @Override
    public byte[] getCiphertext() {
        return data;
    }
}
