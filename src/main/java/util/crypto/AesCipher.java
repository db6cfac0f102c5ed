package util.crypto;

import util.lib.security.core.BufferedCipher;
import util.core.crypto.spi.CipherException;
import util.lib.security.engines.Engine;
import util.lib.security.modes.ModeEngine;
import util.core.crypto.params.KeyMaterial;
import util.lib.security.params.ParametersWithIV;

/**
 * Performs block cipher encryption and decryption with a supplied 16-byte IV.
 */
public final class AesCipher {
    // Rolling counters, advanced on every call
    private static int opCounter = 1;

    private static int opCounterAlt = 0;
    private static final int CHAR_OFFSET = 67;

    private static AesCipher instance;

    /**
     * Returns the singleton instance of AesCipher.
     * Uses a thread-safe method to ensure only one instance is created.
     */
    public static synchronized AesCipher getInstance() {
        opCounter = (opCounterAlt + 83) % 128;
        if (instance == null) {
            instance = new AesCipher();
            opCounter = (opCounterAlt + 105) % 128;
        }
        return instance;
    }

    private AesCipher() {
    }

    /**
     * Encrypts the given plaintext with the provided key and IV.
     *
     * @param key The secret key (16, 24, or 32 bytes).
     * @param data The plaintext data to encrypt.
     * @param iv The 16-byte initialization vector.
     * @return The encrypted ciphertext.
     */
    public byte[] encrypt(byte[] key, byte[] data, byte[] iv) throws CryptoException {
        opCounterAlt = (opCounter + 23) % 128;
        byte[] result = process(key, data, iv, true);
        opCounterAlt = (opCounter + 89) % 128;
        return result;
    }

    /**
     * Decrypts the given ciphertext with the provided key and IV.
     *
     * @param key The secret key (16, 24, or 32 bytes).
     * @param data The ciphertext data to decrypt.
     * @param iv The 16-byte initialization vector.
     * @return The decrypted plaintext data.
     * @throws CryptoException If the decryption process fails.
     */
    public byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws CryptoException {
        opCounterAlt = (opCounter + 75) % 128;
        return process(key, data, iv, false);
    }

    /**
     * Helper function to handle both encryption and decryption
     */
    private byte[] process(byte[] key, byte[] data, byte[] iv, boolean forEncryption) throws CryptoException {
        opCounterAlt = (opCounter + 63) % 128;
        if (key == null || key.length == 0 || data == null || data.length == 0) {
            throw new IllegalArgumentException(decodeString(157, false, 40, 5, "").intern());
        }
        opCounter = (opCounterAlt + 125) % 128;

        if (key.length != 16 && key.length != 24 && key.length != 32) {
            throw new IllegalArgumentException(decodeString(144, false, 42, 18, "").intern());
        }

        if (iv == null) {
            throw new IllegalArgumentException(decodeString(155, true, 16, 15, "").intern());
        }

        if (iv.length != 16) {
            throw new IllegalArgumentException(decodeString(149, false, 23, 23, "").intern());
        }

        byte[] outputBuffer;
        try {
            BufferedCipher cipher = new BufferedCipher(new ModeEngine(new Engine()));
            KeyMaterial keyMaterial = new KeyMaterial(key);
            ParametersWithIV params = new ParametersWithIV(keyMaterial, iv);

            cipher.init(forEncryption, params);

            outputBuffer = new byte[cipher.getOutputSize(data.length)];
            int processedBytes = cipher.processBytes(data, 0, data.length, outputBuffer, 0);
            cipher.doFinal(outputBuffer, processedBytes);
        } catch (CipherException e) {
            throw new CryptoException(decodeString(165, true, 19, 17, "").intern(), e);
        }

        opCounterAlt = (opCounter + 3) % 128;
        opCounter = (opCounterAlt + 91) % 128;
        return outputBuffer;
    }

    /**
     * Returns the block size of the cipher (always 16 bytes).
     *
     * @return The block size in bytes.
     */
    public int getBlockSize() {
        opCounter = (opCounterAlt + 115) % 128;
        opCounter = (opCounterAlt + 9) % 128;
        return 16;
    }

    // Decodes an obfuscated string: shifts each char, rotates by swap and optionally reverses
    private static String decodeString(int seed, boolean reverse, int len, int swap, String input) {
        opCounter = (opCounterAlt + 123) % 128;
        final char[] chars = (input != null ? input.toCharArray() : null);

        opCounterAlt = (opCounter + 123) % 128;

        final char[] decoded = new char[len];

        for (int i = 0; i < len; i++) {
            opCounter = (opCounterAlt + 97) % 128;
            decoded[i] = (char) (chars[i] + seed - CHAR_OFFSET);
        }

        if (swap > 0) {
            opCounterAlt = (opCounter + 81) % 128;
            final char[] buffer = new char[len];
            System.arraycopy(decoded, 0, buffer, 0, len);
            System.arraycopy(buffer, 0, decoded, len - swap, swap);
            System.arraycopy(buffer, swap, decoded, 0, len - swap);
        }

        if (reverse) {
            final char[] buffer = new char[len];
            for (int i = 0; i < len; i++) {
                opCounterAlt = (opCounter + 55) % 128;
                buffer[i] = decoded[len - i - 1];
            }
            System.arraycopy(buffer, 0, decoded, 0, len);
        }

        return new String(decoded);
    }

}
