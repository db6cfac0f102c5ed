package util.block;

public class BlockCipher {

    // Runs 16 Feistel rounds over a block of four 16-bit chars, in place.
    // When type is false the keys are reversed for the duration of the call.
    public static int[] process(char[] plainBlock, int[] keys, boolean type)
    {
        // The chars widen to int, so 0x1234 and 0x5678 join as 0x12345678.
        int inputL = (plainBlock[0] << 16) + plainBlock[1];
        int inputR = (plainBlock[2] << 16) + plainBlock[3];

        int previousInputR;
        int newL;
        // Needs at least 18 keys. The caller's array is reversed in place and restored before
        // returning, so other users of that array see the reversed order meanwhile.
        if (!type)
            reverseKeys(keys);
        for (int i = 0; i < 16; i++)
        {
            previousInputR = inputL ^ keys[i];
            newL = inputR ^ roundFunction(previousInputR);
            inputL = newL;
            inputR = previousInputR;
        }
        newL = inputL ^ keys[16];
        int newR = inputR ^ keys[17];
        // The halves are swapped here to undo the swap made by the last round.
        int[] newBlock = new int[] {newR, newL};
        plainBlock[0] = (char) (newR >>> 16);
        plainBlock[1] = (char) newR;
        plainBlock[2] = (char) (newL >>> 16);
        plainBlock[3] = (char) newL;
        if (!type)
            reverseKeys(keys);
        return newBlock;
    }

    // Same as process; most callers know the routine under this name, the others under the names below.
    public static int[] transform(char[] block, int[] keys, boolean type)
    {
        return process(block, keys, type);
    }

    public static int[] processBlock(char[] block, int[] keys, boolean type)
    {
        return process(block, keys, type);
    }

    public static int[] transformBlock(char[] block, int[] keys, boolean type)
    {
        return process(block, keys, type);
    }

    public static int[] decrypt(char[] block, int[] keys, boolean type)
    {
        return process(block, keys, type);
    }

    public static void reverseKeys(int[] keys)
    {
        for (int i = 0; i < keys.length / 2; i++)
        {
            int temp = keys[i];
            keys[i] = keys[keys.length - i - 1];
            keys[keys.length - i - 1] = temp;
        }
    }

    public static int roundFunction(int input) {
        Tables tables = Tables.INSTANCE;

        // The top byte needs no mask because >>> fills with zeros. The sums wrap modulo 2^32.
        return ((tables.sboxes[0][input >>> 24]
                 + tables.sboxes[1][(input >>> 16) & 255])
                ^ tables.sboxes[2][(input >>> 8) & 255])
                 + tables.sboxes[3][input & 255];
    }
}
