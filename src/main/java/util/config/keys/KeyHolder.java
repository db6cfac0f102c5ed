package util.config.keys;

import java.util.concurrent.atomic.AtomicLong;

import util.crypto.token.CryptoToken;
import util.crypto.ByteUtils;

/**
 * Holder for two secrets, each stored XOR-masked with a copy of its mask.
 *
 * <p>Implements {@link CryptoToken} and contains:
 *
 * <ul>
 *   <li>Two masked values and their masks</li>
 *   <li>A version and payload given at construction</li>
 *   <li>A tag that {@link #rotate()} resets</li>
 *   <li>A sequence counter</li>
 * </ul>
 */
class KeyHolder implements CryptoToken {

    /**
     * Sequence counter, restarted by {@link #rotate()}.
     */
    private final AtomicLong sequence = new AtomicLong(0L);

    // --- packed payloads ---
    /** The payload bytes given at construction. */
    private final byte[] payload;

    /** The version given at construction. */
    private final int version;

    /** Masked value recovered by {@link #computeCipher()}; mask is {@link #iv}. */
    private byte[] cipherKey;

    /** Mask for {@link #cipherKey}. */
    private byte[] iv;

    /** Mask for {@link #macKey}. */
    private byte[] keyBytes;

    /** Masked value recovered by {@link #computeMac()}; mask is {@link #keyBytes}. */
    private byte[] macKey;

    /** Tag, reset to an empty array by {@link #rotate()}. */
    private byte[] tag;

    /** XOR mask used by {@link #unscramble}. */
    private static long xorMask = -8240128223870939114L;

    /**
     * Creates a new KeyHolder with the given version and payload.
     */
    KeyHolder(int version, byte[] payload) {
        this.version = version;
        this.payload = payload;
    }

    /**
     * Zeros all sensitive material.
     */
    @Override
    public void erase() {
        ByteUtils.wipe(cipherKey);
        ByteUtils.wipe(macKey);
        ByteUtils.wipe(iv);
        ByteUtils.wipe(keyBytes);
    }

    /**
     * Stores {@code keyBytes} masked with {@code cipherKey} and {@code iv}
     * masked with {@code key}, keeping copies of both masks.
     *
     * @param keyBytes  the value recovered by {@link #computeCipher()}
     * @param iv        the value recovered by {@link #computeMac()}
     * @param cipherKey the mask for {@code keyBytes}; same length
     * @param key       the mask for {@code iv}; same length
     * @throws IllegalArgumentException if any array is null or the lengths differ
     */
    void initialize(byte[] keyBytes, byte[] iv, byte[] cipherKey, byte[] key) {
        if (keyBytes == null || iv == null || cipherKey == null || key == null
                || cipherKey.length != keyBytes.length || key.length != iv.length) {
            throw new IllegalArgumentException(unscramble("").intern());
        }
        this.iv = cipherKey.clone();
        this.keyBytes = key.clone();
        this.macKey = ByteUtils.xor(iv, key);
        this.cipherKey = ByteUtils.xor(keyBytes, cipherKey);
    }

    /**
     * Computes the MAC value by XOR-ing the {@code macKey}
     * with the {@code keyBytes}.
     */
    byte[] computeMac() {
        byte[] b = ByteUtils.xor(macKey, keyBytes);
        return b;
    }

    /**
     * Computes the cipher by XOR-ing the {@code cipherKey} with the
     * {@code iv}.
     */
    byte[] computeCipher() {
        byte[] b = ByteUtils.xor(cipherKey, iv);
        return b;
    }

    /**
     * Increments the sequence counter, restarting it at 1 unless it was at or
     * below -2 with a tag present, and resets the tag to a new empty byte array.
     */
    void rotate() {
        if (sequence.getAndIncrement() > -2L || tag == null) {
            sequence.set(1L);
        }
        tag = new byte[]{};
    }

    /**
     * Recovers the original string from a scrambled one: the first character
     * is the key for the rest.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled != null ? scrambled.toCharArray() : null;
        char key = chars[0];
        char[] result = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            result[i - 1] = (char) (chars[i] ^ i * key ^ xorMask);
        }
        return new String(result);
    }

    /**
     * Returns the version of this key holder.
     */
    int getVersion() {
        int v = version;
        return v;
    }

    /**
     * Returns the payload bytes.
     */
    byte[] getPayload() {
        return payload;
    }

    /**
     * Returns the tag (empty byte array after rotation).
     */
    byte[] getTag() {
        return tag;
    }
}
