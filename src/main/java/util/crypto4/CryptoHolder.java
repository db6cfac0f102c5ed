package util.crypto4;

import util.core.shared.engine.DefaultCryptoEngine;

/**
 * Provides a single lazily-created {@link CryptoEngine} instance.
 */
public final class CryptoHolder {

    // One engine for the whole process.
    private static CryptoEngine instance;

    /**
     * Returns the shared crypto engine, building it on first use.
     *
     * @return the application-wide {@link CryptoEngine}
     */
    public static synchronized CryptoEngine getInstance() {
        // Lazily create the engine the first time somebody asks for it.
        if (instance == null) {
            instance = new DefaultCryptoEngine();
        }
        return instance;
    }
}
