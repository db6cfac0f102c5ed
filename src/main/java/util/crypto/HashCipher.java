/*
 * Computes keyed and unkeyed digests of byte arrays and builds its error messages from a stored
 * byte table. transform keys an Hmac over Sha256Digest with the whole key and returns the tag;
 * hashBytes runs DefaultDigest over the data; createEncoder hands back an unkeyed Hmac over
 * Sha256Digest. Every call rewrites the shared static cursor and counter, and decodeString reads
 * cursor to pick its arithmetic. These fields are unsynchronized, so concurrent calls interleave
 * their updates.
 */
package util.crypto;

import util.core.crypto.digests.DefaultDigest;
import util.digest.sha2.Sha256Digest;
import util.core.crypto.macs.Hmac;
import util.core.crypto.params.KeyMaterial;

public final class HashCipher
{
    // Scrambled state counters
    private static int cursor;

    private static int counter = 1;

    private static short[] shortTable;

    /**
     * Source for every exception message; decodeString reads one length byte, then character
     * steps, from here.
     */
    private static byte[] byteTable = new byte[] {
            -20, -99, -125, -44, 69, -124, -122, -108, 116, -111, -82, -19, 121, -97, -119, -48, 72, -121, -119, -105, 119, -108, -79, -8, -5,
            -14, 2, 73, -74, -2, 61, -89, 0, -4, 73, -73, -13, -14, 1, 2, -16, 78, -70, -24, 14, 24
    };
    
    /**
     * Added to the length seed and to each length byte read from the table.
     */
    private static int shiftAmount = 31;
    /**
     * Added to each caller offset to turn it into an index into the table.
     */
    private static int magicA = -2103441405;
    private static int magicB = -438752751;

    /**
     * @throws IllegalArgumentException if {@code key} is {@code null} or empty.
     * @throws IllegalArgumentException if {@code data} is {@code null} or empty.
     */
    public static byte[] transform(byte[] key, byte[] data) {
        int entrySeed = cursor;
        // This expression equals cursor + 29, because doubling the OR and subtracting the XOR adds
        // the two operands; for cursor 0 it gives 29.
        int entryMix = ((entrySeed | 0x1d) << 1) - (entrySeed ^ 0x1d);
        counter = entryMix % 128;
        int entryParity = entryMix % 2;
        checkKey: {
            // A null key skips the whole block and reaches the exception at the end of the method.
            if((key != null ? 0 : 1) != 1) {
                int keyMix = counter + 58 - 1;
                cursor = keyMix % 128;
                // Both arms send an empty key out of the block to that same exception.
                if((keyMix % 2 != 0 ? 1 : 0) != 0) {
                    int length = key.length;
                    try {
                        int fault = ((Object[])null).length;
                    } catch(Throwable exception) {
                        throw exception;
                    }
                    if(length == 0) {
                        break checkKey;
                    }
                } else if(key.length == 0) {
                    break checkKey;
                }
                // Null or empty data falls through to the exception below, whose message differs
                // from the key one.
                if((data != null ? 1 : 0) != 0) {
                    int dataMix = cursor + 1;
                    counter = dataMix % 128;
                    int dataParity = dataMix % 2;
                    if(data.length != 0) {
                        KeyMaterial parameters = new KeyMaterial(key, 0, key.length);
                        Sha256Digest digest = new Sha256Digest();
                        Hmac mac = new Hmac(digest);

                        // The key must be set before update; doFinal then writes the tag into
                        // state.
                        mac.init(parameters);
                        mac.update(data, 0, data.length);

                        // SHA-256 output is 32 bytes, so the result has 32 bytes for any non-empty
                        // input.
                        byte[] state = new byte[digest.getDigestSize()];
                        mac.doFinal(state, 0);

                        int doneMix = counter + 15;
                        cursor = doneMix % 128;
                        int doneParity = doneMix % 2;
                        return state;
                    }
                }
                String error = decodeString(-32, 2103441416, (byte)0, (short)116, 438752824).intern();
                throw new IllegalArgumentException(error);
            }
        }
        String error = decodeString(-32, 2103441405, (byte)0, (short)119, 438752824).intern();
        throw new IllegalArgumentException(error);
    }

    /**
     * @throws IllegalArgumentException if {@code data} is {@code null}.
     */
    public static byte[] hashBytes(byte[] data) {
        int entrySeed = cursor;
        // Equals cursor + 81, since the AND plus the OR of two ints is their sum.
        int entryMix = (entrySeed & 0x51) + (entrySeed | 0x51);
        counter = entryMix % 128;
        checkData: {
            if((entryMix % 2 == 0 ? 2 : 41) != 2) {
                if(data == null) {
                    break checkData;
                }
            } else {
                try {
                    int fault = ((Object[])null).length;
                } catch(Throwable exception) {
                    throw exception;
                }
                if(data == null) {
                    break checkData;
                }
            }
            DefaultDigest digest = new DefaultDigest();
            digest.update(data, 0, data.length);

            byte[] state = new byte[digest.getDigestSize()];
            digest.doFinal(state, 0);
            int doneMix = cursor + 28 - 1;
            counter = doneMix % 128;
            int doneParity = doneMix % 2;
            return state;
        }
        String error = decodeString(-32, 2103441428, (byte)0, (short)5, 438752819).intern();
        throw new IllegalArgumentException(error);
    }

    /**
     * The returned Hmac has no key yet, so callers must call init with a KeyMaterial before update
     * and doFinal, as transform does.
     */
    public static Hmac createEncoder() {
        Hmac mac = new Hmac(new Sha256Digest());
        int exitMix = cursor + 114 - 1;
        counter = exitMix % 128;
        if((exitMix % 2 != 0 ? 0 : 1) != 0) {
            try {
                ((HashCipher)null).baseHashCode();
                return mac;
            } catch(Throwable exception) {
                throw exception;
            }
        }
        return mac;
    }

    // Rebuilds a message from the byte table
    private static String decodeString(int lengthSeed, int offset, byte mask, short delta, int base) {
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + shiftAmount;
        int fromTable;
        // A length of -1 means "read the length from the table"; every caller passes -32, which
        // with shiftAmount 31 gives -1.
        if(length == -1) {
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        if((fromTable != 0 ? 0 : 1) != 1) {
            if(byteTable != null) {
                int tableMix = cursor + 15;
                counter = tableMix % 128;
                int tableParity = tableMix % 2;
                // For offset 2103441405 the index is 0, for 2103441416 it is 11, and for
                // 2103441428 it is 23.
                length = (byte)(byteTable[magicA + offset] + shiftAmount);
            } else {
                length = (short)(shortTable[magicA + offset] + shiftAmount);
            }
        }
        // A length of zero or less returns an empty string.
        if(length > 0) {
            // When the length came from the table one is added, so the walk starts at table index
            // + length - 1.
            int index = offset + length - 2 + magicA + ((fromTable != 0 ? 93 : 11) != 93 ? 0 : 1);
            char current = (char)(base + magicB);
            builder.append(current);
            int startMix = cursor + 101;
            counter = startMix % 128;
            int startParity = startMix % 2;
            // Each character is the previous one plus a step from the table, so the text is a
            // running sum.
            for(int i = 1; (i < length ? 1 : 0) == 1; i++) {
                byte[] table = byteTable;
                int nextIndex;
                int next;
                short value;
                if(table != null) {
                    int loopMix = cursor + 63;
                    counter = loopMix % 128;
                    // cursor does not change inside the loop, so every iteration takes the same
                    // arm.
                    if(loopMix % 2 == 0) {
                        nextIndex = index + 21;
                        next = current - ((byte)(table[index] << delta) & mask);
                    } else {
                        nextIndex = index - 1;
                        value = (byte)(table[index] + delta);
                        // The masks in use are 0, so the XOR leaves the value unchanged.
                        next = current + (value ^ mask);
                    }
                } else {
                    short[] shorts = shortTable;
                    nextIndex = index - 1;
                    value = (short)(shorts[index] + delta);
                    next = current + (value ^ mask);
                }
                current = (char)next;
                index = nextIndex;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    private int baseHashCode() {
        // super here is Object, so this is the identity-based hash.
        return super.hashCode();
    }
}
