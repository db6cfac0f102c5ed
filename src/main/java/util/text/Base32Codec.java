/*
 * Turns packed int arrays into text with BlockCipher.transform and a shared key table. lookupChar
 * uses this to map an index from 0 to 31 to one character of a decoded 32-character string. Any
 * other index decodes a second array into a message and throws IllegalArgumentException. The
 * static block loads the key table before anything can decode and fills decodeTable. stateA and
 * stateB are counters that each method advances without affecting its result.
 */
package util.text;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import util.block.BlockCipher;

public class Base32Codec {
    public static final int[] decodeTable;

    private static int[] keyTable;

    private static int stateA = 1;
    private static int stateB;

    // Unpacks two characters per int and decrypts them in blocks of four with the key table.
    private static String decodeChunks(int[] input, int length) {
        int v7 = stateA + 77;
        stateB = v7 % 128;
        int v8 = v7 % 2;
        char[] temp = new char[4];
        // Each int holds two chars, high 16 bits first, so output needs twice the input length;
        // input must have an even length because ints are read in pairs.
        char[] output = new char[input.length << 1];

        // Because this is a copy, whatever transform does to the table stays within this call, and
        // later calls start from the same keys.
        int[] table = keyTable.clone();

        for (int i = 0; i < input.length; i += 2) {
            int t = stateB + 45;
            stateA = t % 128;
            int u = t % 2;
            temp[0] = (char) (input[i] >> 16);
            temp[1] = (char) input[i];
            temp[2] = (char) (input[i + 1] >> 16);
            temp[3] = (char) input[i + 1];

            BlockCipher.transform(temp, table, false);

            int offset = i << 1;
            output[offset] = temp[0];
            output[offset + 1] = temp[1];
            output[offset + 2] = temp[2];
            output[offset + 3] = temp[3];
        }

        // Only the first length chars are kept; a length above twice input.length would throw.
        return new String(output, 0, length);
    }

    public static char lookupChar(int value) {
        int v3 = stateA;
        // The bit expression nets to stateA + 97.
        int v4 = ((v3 | 0x61) << 1) - (v3 ^ 0x61);
        stateB = v4 % 128;
        int v5 = v4 % 2;
        if (value < 32) {
            int temp = stateA;
            int tempLow = temp & 0xd;
            int tempHigh = (temp | 0xd) & ~tempLow;
            int tempCarry = tempLow << 1;
            int tempSum = (tempHigh ^ tempCarry) + ((tempHigh & tempCarry) << 1);
            stateB = tempSum % 128;
            int cnt = tempSum % 2;

            if (value >= 0) {
                int[] data = {134295405, -1152865986, -199025719, -140375218, -419574630, 1956526638, -1298093563,
                        1042223806, 2112633952, 1494919074, -944673882, -1224044312, 1103586579, -312557979,
                        -571262685, -920032461};

                int l = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                // size is 33 + l; when getFadingEdgeLength() is below 65536, l is 0, and the
                // length argument below works out to size - 1 = 32, the full output of the 16
                // ints.
                int size = 32 - (~l & ~0 | l & 0);

                String decoded = decodeChunks(data, ((size | 0xffffffff) << 1) - ~size);
                // value is between 0 and 31 here, so charAt stays within the 32 chars.
                char result = decoded.intern().charAt(value);
                int after = stateA;
                int afterMask = after & 0x4f;
                int afterOr = -(-(after ^ 0x4f | afterMask));
                int afterSum = (afterMask ^ afterOr) + ((afterOr & afterMask) << 1);
                stateB = afterSum % 128;
                int afterParity = afterSum % 2;
                return result;
            }
        }

        int[] data = {1890310020, 1244876992, 1873338624, -1234554118, 1793662663, -59924614, -945767790,
                1906430224, -1677721672, 1351439185, 741460351, 2123588902, 1155787453, -631678214, 531728524,
                277951533, 640097415, -426165765};

        int q = -~-TextUtils.lastIndexOf("", (char) 0x30, 0, 0);
        int p = (q ^ 0x23) + ((q & 0x23) << 1);

        // If lastIndexOf returns -1, then q is 2, p is 37, and this length is p - 1 = 36, which
        // covers all chars of the 18 ints.
        String extra = decodeChunks(data, (p & ~0) + (p | 0xffffffff));
        throw new IllegalArgumentException(extra.intern() + value);
    }

    static {
        // This must run before decodeChunks, which clones keyTable.
        initKeys();
        // The table has 80 entries, each either 0 through 31 or 255.
        decodeTable = new int[]{
                255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255,
                255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255
        };

        int tempResult = stateB;
        int tempMask = tempResult & 107;
        // This sums to stateB + 107.
        int tempSum = ((tempResult | 107) & (~tempMask)) + (tempMask << 1);
        stateA = tempSum % 128;
        int tempParity = tempSum % 2;
    }

    static void initKeys() {
        keyTable = new int[]{
                1348307151, 2000430166, -241473359, 878602857, -1881323487, 580690157,
                451419619, -1443346223, -505838719, -1757673811, -1123006845, 849873011,
                -961771054, 310630834, 1698781164, 1479316395, 977048510, 136190964,
        };
    }
}
