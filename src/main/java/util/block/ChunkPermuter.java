package util.block;

/**
 * Reorders values so that those whose bit in inputBits is set fill the first four
 * slots; all others follow from index 4 on.
 */
public class ChunkPermuter {


    /**
     * With bits 0b1010 and values abcdef the result is b d e f a c. Values shorter than 5 are
     * returned in their original order.
     */
    public static char[] permute(long inputBits, char[] values)
    {
        int valuesLen = values.length;
        char[] newValues = new char[valuesLen];
        int loValuesI = 0, hiValuesI = 4, n = values.length;
        for (int i = 0; i < n; i++)
        {
            // Once slots 4 and up are full, everything left goes low, which fills exactly four
            // slots.
            if ((((inputBits >>> i) & 1) == 1 && loValuesI < 4)
                    || hiValuesI >= valuesLen)
            {
                newValues[loValuesI] = values[i];
                loValuesI++;
            }
            else
            {
                newValues[hiValuesI] = values[i];
                hiValuesI++;
            }
        }
        return newValues;
    }

}
