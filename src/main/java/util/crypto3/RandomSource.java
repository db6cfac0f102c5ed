package util.crypto3;

import java.security.SecureRandom;

/**
 * Source of random bytes for IVs, salts and padding, backed by the platform's SecureRandom.
 */
public class RandomSource {

    private final SecureRandom random = new SecureRandom();

    /**
     * Returns length fresh random bytes.
     */
    public byte[] generateBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Returns a new SecureRandom for callers that draw their own values.
     */
    public SecureRandom createSecureRandom() {
        return new SecureRandom();
    }
}
