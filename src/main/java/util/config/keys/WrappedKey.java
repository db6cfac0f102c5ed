package util.config.keys;

import util.crypto.token.EncryptedData;
import util.crypto.token.Token2;

/**
 * Pairs a {@link Token2} with a byte array.
 */
class WrappedKey implements EncryptedData {

    /** The bytes held together with the token. */
    private byte[] data;

    /** The associated token. */
    private Token2 wrapped;

    /**
     * Creates a new wrapped key holding the given token and bytes.
     */
    WrappedKey(Token2 token, byte[] data) {
        this.wrapped = token;
        this.data = data;
    }

    /**
     * Returns the wrapped token.
     */
    @Override
    public Token2 getToken() {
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
