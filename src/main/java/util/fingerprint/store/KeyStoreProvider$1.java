package util.fingerprint.store;

import util.keys.ByteSource;

class KeyStoreProvider$1 implements ByteSource {
    final KeyStoreProvider this$0;
    final BaseKeyStore val$store;

    KeyStoreProvider$1(KeyStoreProvider provider, BaseKeyStore store) {
        this$0 = provider;
        val$store = store;
    }

    @Override
    public byte[] getBytes() {
        return val$store.loadKey(true, 2);
    }
}
