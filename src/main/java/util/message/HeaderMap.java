/*
 * Turns a map of string headers into a map from header name to encoded value bytes and rejects bad
 * entries on the way. HeaderMapBuilder checks each entry and screens both key and value against a
 * static list of forbidden tokens. It then encodes the value with a charset whose name
 * decodeLiteral produces at run time, and build() wraps the result in a HeaderMap that getHeaders
 * hands back. Forbidden tokens and error messages are produced by shifting, rotating and
 * optionally reversing characters. Static counters kept below 128 are updated along the way, and
 * their parity selects branches inside several loops.
 */
package util.message;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HeaderMap {

    /**
     * Used by decodeText when adjusting each character; resetKeyOffset sets it to 30.
     */
    private static int keyOffset;
    /**
     * counter and round stay in 0..127 through the % 128 updates; the parity of counter plus a
     * constant picks the branch taken in getHeaders and decodeText.
     */
    private static int counter;
    /**
     * Filled once in the static block; checkForbidden rejects any header key or value that
     * contains one of these entries.
     */
    private static final String[] forbiddenTokens;
    private static int round;

    static {
        round = 1;
        // Must run before the decodeText calls below, because decodeText subtracts keyOffset,
        // which would still be the default 0 if this call came after them.
        resetKeyOffset();
        forbiddenTokens = new String[]{decodeText(false, 43, 1, 1, "").intern(),
                decodeText(false, 40, 1, 1, "").intern(),
                decodeText(true, 39, 1, 1, "").intern(),
                decodeText(true, 38, 1, 1, "").intern(),
                decodeText(false, 42, 1, 1, "").intern()};
        final int next = counter + 103;
        round = next % 128;
        final int parity = next % 2;
    }

    /**
     * This is the builder's map instance itself, stored by reference, and getHeaders returns this
     * same object.
     */
    private final Map<String, byte[]> headers;

    /**
     * Private, and in this code only HeaderMapBuilder.build calls it, so each HeaderMap holds a
     * map that went through the builder's entry checks.
     */
    private HeaderMap(final HeaderMapBuilder builder) {
        this.headers = builder.encodedHeaders;
    }

    /**
     * Returns the stored map; the % 128 arithmetic around it changes only the static counter and
     * round values.
     */
    public Map<String, byte[]> getHeaders() {
        final int next = counter + 13;
        round = next % 128;
        final Map<String, byte[]> result;
        if (next % 2 == 0) {
            result = this.headers;
            final int trap = 9 / 0;
        } else {
            result = this.headers;
        }
        final int after = round + 75;
        counter = after % 128;
        final int parity = after % 2;
        return result;
    }

    // Shifts, rotates and optionally reverses the characters of an encoded literal.
    private static String decodeText(final boolean reverse, final int shift, final int rotation, final int length, final String source) {
        // The output size is set by length, not by the length of source.
        char[] array = source != null ? source.toCharArray() : null;
        char[] array2 = new char[length];
        int i = 0;
        while (i < length) {
            // During static initialization counter is still 0, so next is 5, which is odd, and
            // each character takes the additive step at the bottom of the loop.
            final int next = counter + 5;
            round = next % 128;
            if (next % 2 == 0) {
                array2[i] = (char)(shift - array[i]);
                array2[i] *= keyOffset;
                i += 8;
                continue;
            }
            // Adds shift and then subtracts keyOffset, with char arithmetic wrapping modulo 65536;
            // for example, char 97 with shift 43 and keyOffset 30 becomes 110.
            array2[i] = (char)(array[i] + shift);
            array2[i] -= keyOffset;
            i++;
        }
        // Left rotation: the first rotation characters move to the end, so abcde with rotation 2
        // becomes cdeab, and length 1 with rotation 1 is left unchanged; a rotation larger than
        // length makes System.arraycopy throw IndexOutOfBoundsException.
        if (rotation > 0) {
            final char[] destination = new char[length];
            System.arraycopy(array2, 0, destination, 0, length);
            System.arraycopy(destination, 0, array2, length - rotation, rotation);
            System.arraycopy(destination, rotation, array2, 0, length - rotation);
        }
        // Reverses the rotated characters, so position j takes the character at length - j - 1.
        if (reverse) {
            final char[] array3 = new char[length];
            for (int j = 0; j < length; ++j) {
                array3[j] = array2[length - j - 1];
            }
            final int next = counter + 17;
            round = next % 128;
            final int parity = next % 2;
            array2 = array3;
        }
        final String result = new String(array2);
        final int next = counter + 41;
        round = next % 128;
        final int parity = next % 2;
        return result;
    }

    /**
     * Restores keyOffset to 30, the value the static initializer's decodeText calls rely on.
     */
    static void resetKeyOffset() {
        keyOffset = 30;
    }

    /**
     * All validation and encoding happen in the constructor, so every failure surfaces when the
     * builder is created, and build() only wraps the finished map.
     */
    public static class HeaderMapBuilder {

        /**
         * builderCounter and builderRound are static % 128 values whose parity picks branches in
         * checkForbidden and decodeLiteral.
         */
        private static int builderCounter = 1;
        private static int builderRound;
        /**
         * Subtracted from every character that decodeLiteral produces.
         */
        private static int literalKeyOffset = 36;
        private Map<String, byte[]> encodedHeaders;

        /**
         * A null map yields an empty header map; the first entry with a null or empty key or a
         * null value throws IllegalArgumentException, so no builder is created.
         */
        public HeaderMapBuilder(final Map<String, String> map) {
            final HashMap encoded = new HashMap();
            if (map != null) {
                for (final Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry.getKey() != null && entry.getKey().length() != 0 && entry.getValue() != null) {
                        // Both key and value are screened before encoding, and a match throws
                        // IllegalArgumentException that names the matched token.
                        this.checkForbidden(entry.getKey());
                        this.checkForbidden(entry.getValue());
                        try {
                            // Encodes the value with the charset named by the decoded literal; if
                            // the JVM does not support it, the catch below falls back to the
                            // platform default charset.
                            encoded.put(entry.getKey(), entry.getValue().getBytes(decodeLiteral(false, 104, 4, 5, "").intern()));
                            continue;
                        } catch (UnsupportedEncodingException ex) {
                            encoded.put(entry.getKey(), entry.getValue().getBytes());
                            continue;
                        }
                    }
                    // Reached only when the entry check fails, because both encoding paths
                    // continue to the next entry.
                    throw new IllegalArgumentException(decodeLiteral(false, 130, 41, 48, "").intern());
                }
            }
            // The raw HashMap is cast to the typed map; each key is a String and each value a byte
            // array from the puts above.
            this.encodedHeaders = (Map<String,byte []>) encoded;
        }

        // Rejects text containing any of the forbidden tokens.
        private void checkForbidden(final String s) {
            boolean found = false;
            int k = 0;
            // Stops at the first matching token and leaves k at its index so the message can
            // append it; if nothing matches, k ends at the array length and found stays false.
            while (k < HeaderMap.forbiddenTokens.length) {
                final int next = builderCounter + 85;
                builderRound = next % 128;
                if (next % 2 != 0) {
                    found = s.contains(HeaderMap.forbiddenTokens[k]);
                    final int trap = ((Object[]) null).length;
                    if (found) {
                        break;
                    }
                } else {
                    found = s.contains(HeaderMap.forbiddenTokens[k]);
                    if (found) {
                        break;
                    }
                }
                ++k;
                final int step = builderCounter + 1;
                builderRound = step % 128;
                final int parity = step % 2;
            }
            if (found) {
                // The message is the decoded prefix followed by the matched token.
                throw new IllegalArgumentException(decodeLiteral(false, 129, 7, 63, "").intern() + HeaderMap.forbiddenTokens[k]);
            }
            final int after = builderRound + 91;
            builderCounter = after % 128;
            final int parity = after % 2;
        }

        // Shifts, rotates and optionally reverses the characters of an encoded literal.
        private static String decodeLiteral(final boolean reverse, final int shift, final int rotation, final int length, final String source) {
            final int first = builderRound + 95;
            builderCounter = first % 128;
            final int firstParity = first % 2;
            char[] array = null;
            if (source != null) {
                final int next = builderRound + 83;
                builderCounter = next % 128;
                final int parity = next % 2;
                array = source.toCharArray();
            }
            char[] array2 = new char[length];
            // Unlike decodeText, this loop has a single path: each char becomes the source char
            // plus shift minus literalKeyOffset, e.g. 97 + 104 - 36 = 165.
            for (int i2 = 0; i2 < length; ++i2) {
                array2[i2] = (char)(array[i2] + shift);
                array2[i2] -= literalKeyOffset;
            }
            // Same left rotation as in decodeText: the first rotation characters move to the end.
            if (rotation > 0) {
                final char[] destination = new char[length];
                System.arraycopy(array2, 0, destination, 0, length);
                System.arraycopy(destination, 0, array2, length - rotation, rotation);
                System.arraycopy(destination, rotation, array2, 0, length - rotation);
            }
            if (reverse) {
                final int next = builderRound + 125;
                builderCounter = next % 128;
                final int parity = next % 2;
                final char[] array3 = new char[length];
                int j2 = 0;
                while (j2 < length) {
                    final int step = builderRound + 51;
                    builderCounter = step % 128;
                    if (step % 2 == 0) {
                        array3[j2] = array2[length % j2 % 0];
                        j2 += 31;
                        continue;
                    }
                    array3[j2] = array2[length - j2 - 1];
                    j2++;
                }
                array2 = array3;
            }
            return new String(array2);
        }

        /**
         * Each call makes a new HeaderMap that shares this builder's single map instance, so
         * repeated builds return wrappers around one object.
         */
        public HeaderMap build() {
            final HeaderMap headerMap = new HeaderMap(this);
            final int next = builderCounter + 71;
            builderRound = next % 128;
            final int parity = next % 2;
            return headerMap;
        }
    }
}
