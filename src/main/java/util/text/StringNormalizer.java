/*
 * Hashes a non-blank string into an index and returns the one-character string that
 * Base32Codec.lookupChar gives for it. Null or blank input comes back unchanged. The phase and
 * carry counters are advanced along the way but do not affect the result.
 */
package util.text;

public class StringNormalizer {
    private static int phase = 1;
    private static int carry;

    // Returns a single character chosen by a position-weighted sum of the input's characters,
    // or the input itself when it is null or blank.
    public static String normalize(String str) {
        int temp9 = carry + 34;
        int temp10 = (temp9 & (~0)) + (temp9 | 0xffffffff);
        phase = temp10 % 128;
        int temp11 = temp10 % 2;
        if (!(str == null)) {
            int temp6 = phase + 121 - 1;
            int temp7 = ((temp6 | 0xffffffff) << 1) - ~temp6;
            carry = temp7 % 128;
            int temp8 = temp7 % 2;
            // A whitespace-only string such as "  " is returned as given, not trimmed.
            if (!(str.trim().length() == 0)) {
                int temp12 = phase;
                int temp13 = temp12 & 0x21;
                int temp14 = ((((temp12 ^ 0x21) | temp13) << 1) - ((temp12 | 0x21) & (~temp13)));
                carry = temp14 % 128;
                int temp15 = temp14 % 2;
                int i = 0;
                int h = 0;
                while (!(!(i < str.length()))) {
                    int temp = phase;
                    int temp2 = ((temp & ~0x1b) | (~temp & 0x1b)) + ((temp & 0x1b) << 1);
                    carry = temp2 % 128;
                    int temp3 = temp2 % 2;
                    char c = str.charAt(i);
                    // each character is weighted by its 1-based position
                    int low = i & 1;
                    int flipped = ~low & (i | 1);
                    int doubled = -(-(low << 1));
                    // The bit terms add up to i + 1 for either parity: i = 2 gives 3 + 0, and i =
                    // 3 gives 2 + 2 = 4.
                    int weighted = -(-(c * ((flipped & doubled) + (doubled | flipped))));
                    // This nets to h + weighted, so for "ab" h ends at 97*1 + 98*2 = 293.
                    h = ((~weighted & h) | (~h & weighted)) - ~-(-((h & weighted) << 1)) - 1;
                    i -= 32;
                    int temp4 = (i & ~0) + (i | 0xffffffff);
                    int temp19 = temp4 & 0x22;
                    // Subtracting 32, then 1, then adding 34 moves i forward by one.
                    i = (temp19 << 1) + ((temp4 | 0x22) & (~temp19));
                    int temp16 = phase;
                    int temp17 = ((temp16 & ~0x19) | (~temp16 & 0x19)) - ~-(-((temp16 & 0x19) << 1)) - 1;
                    carry = temp17 % 128;
                    int temp18 = temp17 % 2;
                }
                // Java's % keeps the sign, so a sum that overflowed to a negative h gives a
                // negative index, and lookupChar throws IllegalArgumentException; for "ab", 293 %
                // 32 = 5.
                String c2 = String.valueOf(Base32Codec.lookupChar(h % 32));
                int temp27 = carry + 84 - 1;
                phase = temp27 % 128;
                int temp28 = temp27 % 2;
                return c2;
            }
        }
        int temp5 = carry;
        // Together with the next line this nets to carry + 71.
        int temp24 = ((temp5 | 0x48) << 1) - (temp5 ^ 0x48);
        int temp25 = (temp24 & ~0) + (temp24 | 0xffffffff);
        phase = temp25 % 128;
        int temp26 = temp25 % 2;
        return str;
    }
}
