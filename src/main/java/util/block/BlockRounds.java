/*
 * Runs a chosen number of Feistel rounds on a 64-bit block held as two ints, using keys and four
 * substitution tables that the caller passes in. runRounds calls roundFunction once per round and
 * writes the output halves into the caller's array, while reverseKeys flips the key array in place
 * for decryption.
 */
package util.block;

/**
 * Feistel rounds with caller-supplied keys and substitution boxes.
 */
public class BlockRounds {

    public static void runRounds(int inputL, int inputR, boolean type, int rounds, int[] keys, int[][] sbox, int[] newBlock)
    {
        int previousInputR;
        // Reversing the keys in place lets the same loop decrypt, and the second reversal restores
        // the caller's array before returning.
        if (!type)
        {
            reverseKeys(keys);
        }
        for (int i = 0; i < rounds; i++)
        {
            previousInputR = inputL ^ keys[i];
            int newL = inputR ^ roundFunction(previousInputR, sbox);
            inputL = newL;
            inputR = previousInputR;
        }
        // The last two keys whiten the halves after the final round, so keys needs at least rounds
        // + 2 entries.
        int newL = inputL ^ keys[keys.length - 2];
        int newR = inputR ^ keys[keys.length - 1];
        if (!type)
            reverseKeys(keys);
        newBlock[0] = newR;
        newBlock[1] = newL;
    }

    private static void reverseKeys(int[] keys)
    {
        for (int i = 0; i < keys.length / 2; i++)
        {
            int temp = keys[i];
            keys[i] = keys[keys.length - i - 1];
            keys[keys.length - i - 1] = temp;
        }
    }

    /**
     * Each of the four input bytes indexes its own 256-entry table, and the results combine as (S0
     * + S1) ^ S2 + S3, with int addition wrapping mod 2^32.
     */
    private static int roundFunction(int input, int[][] sbox)
    {
        int SHIFT_1 = 24;
        int SHIFT_2 = 16;
        int SHIFT_3 = 8;

        int SBOX_SIZE = 256;

        int idx1 = (input >>> SHIFT_1);
        int idx2 = (input >>> SHIFT_2) & (SBOX_SIZE - 1);
        int idx3 = (input >>> SHIFT_3) & (SBOX_SIZE - 1);
        int idx4 = input & (SBOX_SIZE - 1);

        int uSBOX_1 = sbox[0][idx1];
        int uSBOX_2 = sbox[1][idx2];
        int uSBOX_3 = sbox[2][idx3];
        int uSBOX_4 = sbox[3][idx4];

        int sub1 = uSBOX_1 + uSBOX_2;
        int sub2 = uSBOX_3 ^ sub1;
        int subF = uSBOX_4 + sub2;

        return subF;
    }
}
