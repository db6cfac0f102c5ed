package util.intmath;

/**
 * Reorders values so that those whose bit in inputBits is set fill the first four
 * slots; all others follow from index 4 on.
 */
public class BitPermuter {

    /**
     * With bits 0b1010 and values abcdef the result is b d e f a c: unset bits fill slots 4 and
     * up, and once those are full the rest go low.
     */
    public static char[] permute(long inputBits, char[] values)
    {
        int valuesLen = values.length;
        char[] shuffledValues = new char[valuesLen];
        int inputIdx = 0;
        int upperIdx = 4;
        for (int i = 0; i < values.length; i++)
        {
            // The low side can never overflow, because it gets exactly the entries the upper slots
            // have no room for.
            if (((inputBits >>> i) & 1) == 1 && inputIdx < 4 || upperIdx >= valuesLen)
            {
                shuffledValues[inputIdx] = values[i];
                inputIdx++;
            }
            else
            {
                shuffledValues[upperIdx] = values[i];
                upperIdx++;
            }
        }
        return shuffledValues;
    }

}
