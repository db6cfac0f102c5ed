package util.fingerprint.store;

import util.keys.ByteSource;

/**
 * Hands out the keys of fingerprint key stores as byte sources, read from the store only when a
 * caller asks for the bytes.
 */
public class KeyStoreProvider {

    /**
     * A source that reads the store's key, logging its fingerprint session, in mode 2.
     */
    public ByteSource getKeySource(BaseKeyStore store) {
        return new StoreKeySource(this, store);
    }

    static final class StoreKeySource implements ByteSource {
        final KeyStoreProvider this$0;
        final BaseKeyStore val$store;

        StoreKeySource(KeyStoreProvider provider, BaseKeyStore store) {
            this$0 = provider;
            val$store = store;
        }

        @Override
        public byte[] getBytes() {
            return val$store.loadKey(true, 2);
        }
    }
}
