package util.crypto;

import util.intmath.BitPermuter;

/**
 * The ByteUtils class provides static utility functions for working with byte arrays.
 */

public final class ByteUtils {
    // Rolling counters, advanced on every call
    private static int opCounter = 1, opCounterAlt = 0;
    private static long encryptedKey = -3104558066618457382L;

    /**
     * Clears the bytes of a byte[] (sets them to -1).
     *
     * @param bytes The byte array to clear.
     */
    public static void wipe(final byte[] bytes) {
        opCounter = ((opCounterAlt | 37) + (opCounterAlt & 37)) % 128;
        if (bytes == null) {
            opCounterAlt = (opCounter + 25) % 128;
            return;
        }
        opCounter = (opCounterAlt + 81) % 128;
        for (int i = 0; i < bytes.length; ) {
            opCounter = (opCounterAlt + 3) % 128;
            bytes[i] = (byte) -1;
            i = ((i | 26) + (i & 26) - 24) - 1;
            opCounterAlt = (opCounter + 45) % 128;
        }
    }


    /**
     * Checks if the given byte array holds no data.
     *
     * @param bytes The byte array to check. Can be null or have zero length.
     * @return {@code true} if the array is null, empty, or has only zero bytes,
     * otherwise {@code false}.
     */
    public static boolean isEmpty(final byte[] bytes) {
        opCounter = (((opCounterAlt | 65) << 1) - (opCounterAlt ^ 65)) % 128;
        boolean empty = bytes == null || bytes.length == 0 || isAllZero(bytes);
        opCounter = (opCounterAlt + 47) % 128;
        return empty;
    }

    private static boolean isAllZero(final byte[] bytes) {
        opCounterAlt = ((opCounter & 97) + (opCounter | 97)) % 128;
        boolean allZero = true;
        for (byte b : bytes) {
            opCounter = (opCounterAlt + 123) % 128;
            if (b != 0) {
                opCounterAlt = ((opCounter & 69) + (opCounter | 69)) % 128;
                allZero = false;
            }
            opCounterAlt = (opCounter + 119) % 128;
        }
        opCounter = (opCounterAlt + 53) % 128;
        return allZero;
    }

    /**
     * Decodes an obfuscated string with the permuted key.
     *
     * @param ciphertext The encoded text.
     * @return The decoded text.
     */
    private static String decodeText(final String ciphertext) {
        opCounter = (opCounterAlt + 59) % 128;
        char[] messageBytes = null;
        if (ciphertext != null) {
            opCounterAlt = (opCounter + 79) % 128;
            messageBytes = ciphertext.toCharArray();
        }
        char[] ciphertextBytes = BitPermuter.permute(encryptedKey, messageBytes);
        for (int i = 4; i < ciphertextBytes.length; i++) {
            int j = i % 4;
            ciphertextBytes[i] = (char) (ciphertextBytes[i] ^ ciphertextBytes[j] ^ (i - 4) * encryptedKey);
        }
        String result = new String(ciphertextBytes, 4, ciphertextBytes.length - 4);
        opCounter = (opCounterAlt + 3) % 128;

        return result;
    }


    /**
     * Performs XOR encryption on two byte arrays.
     *
     * @param bytes    The first byte array.
     * @param bytesTwo The second byte array.
     * @return The XOR result of the two arrays.
     * @throws IllegalArgumentException If either byte array is empty or if they do not have the same length.
     */
    public static byte[] xor(final byte[] bytes, final byte[] bytesTwo) throws IllegalArgumentException {
        opCounterAlt = ((opCounter & 1) + (opCounter | 1)) % 128;

        if (!isEmpty(bytes) && !isEmpty(bytesTwo)) {

            if (bytes.length != bytesTwo.length) {
                throw new IllegalArgumentException(decodeText("")
                        .intern());
            }

            byte[] retVal = new byte[bytes.length];

            for (int i = 0; i < retVal.length; ) {
                opCounterAlt = (((opCounter | 57) << 1) - (opCounter ^ 57)) % 128;

                if (opCounterAlt % 2 == 0) {
                    retVal[i] = ((byte) ((bytes[i] | bytesTwo[i]) & ~(bytes[i] & bytesTwo[i])));
                    i = (((i | 1) << 1) - (i ^ 1));
                } else {
                    retVal[i] = ((byte) ((bytes[i] | bytesTwo[i]) & ~(bytes[i] & bytesTwo[i])));
                    i = (i ^ 47) + ((i & 47) << 1);
                }
            }

            opCounter = ((opCounterAlt & 55) + (opCounterAlt | 55)) % 128;

            return retVal;
        } else {
            throw new IllegalArgumentException(decodeText("")
                    .intern());
        }
    }
}
