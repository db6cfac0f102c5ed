/*
 * Combines two equal-length char arrays by XOR and makes key characters from a generator class
 * that it loads and calls by reflection. The static initializer fills data before any method runs,
 * and buildString turns runs of data into the class and method names that generateKeys needs. Bad
 * input is rejected with IllegalArgumentException messages from StringTable, and each public call
 * steps the shared counters stateA and stateB.
 */
package util.keygen;

import util.collect.StringTable;

/**
 * XORs character arrays with key characters and builds key characters through a
 * reflectively loaded generator. The state counters only drive branches that never run.
 */
@SuppressWarnings("all")
public final class SeedCipher
{
    public static byte[] data = null;
    private static int stateA;
    private static int stateB;

    // Decodes a string from the data table.
    private static String buildString(int lengthSeed, byte valueSeed, byte indexSeed) {
        // Length, start value and start position in data are linear in the seeds; for example,
        // lengthSeed 0 gives 26 chars and valueSeed 0 gives start value 110.
        int length = 26 - lengthSeed * 19;
        int value = 110 - valueSeed * 4;
        int index = indexSeed * 25 + 4;
        byte[] table = data;
        byte[] chars = new byte[length];
        int pos = 0;
        if (table == null)
            value = index++ + length - 3;
        while (true) {
            int next = pos + 1;
            chars[pos] = (byte) value;
            // new String(bytes, 0) maps each byte to a char whose high byte is 0.
            if (next == length)
                return new String(chars, 0);
            // Each later char is the previous one plus the next data byte minus 3, reading data
            // forward from index.
            byte delta = table[index];
            index++;
            pos = next;
            value = value + delta - 3;
        }
    }

    public static int seed;

    static
    {
        // Static initializers run in textual order, so the null initializer of data has already
        // run and this assignment is the one that stays.
        initTable();
        stateA = 0;
        stateB = 1;
    }

    /**
     * Returns true only when both arrays are non-null and non-empty and have equal length. Each
     * failed check breaks out of the labelled block to the false path.
     */
    public static boolean isValidPair(char[] plainValues, char[] values)
    {
        stateA = (stateB + 73) % 128;
        validation:
        if (values != null)
        {
            int check = stateB + 97;
            stateA = check % 128;
            if (check % 2 != 0)
            {
                int length = ((Object[]) null).length;
                if (plainValues == null)
                    break validation;
            }
            else if (plainValues == null)
                break validation;
            if (values.length != 0)
            {
                check = stateA + 15;
                stateB = check % 128;
                if (check % 2 == 0)
                {
                    int length = plainValues.length;
                    ((SeedCipher) null).baseHashCode();
                    if (length == 0)
                        break validation;
                }
                else if (plainValues.length == 0)
                    break validation;
                if (values.length == plainValues.length)
                {
                    check = stateB + 79;
                    stateA = check % 128;
                    if (check % 2 != 0)
                        ((SeedCipher) null).baseHashCode();
                    return true;
                }
            }
        }
        int check = stateB + 25;
        stateA = check % 128;
        if (check % 2 == 0)
            return false;
        int failure = 28 / 0;
        return false;
    }

    public static char[] combine(char[] plainValues, char[] values)
    {
        stateB = (stateA + 77) % 128;
        if (!isValidPair(plainValues, values))
            throw new IllegalArgumentException(StringTable.invalidPairMessage());
        char[] combinedValues = new char[plainValues.length];
        int i = 0;
        stateA = (stateB + 9) % 128;
        while (i < plainValues.length)
        {
            int check = stateA + 75;
            stateB = check % 128;
            if (check % 2 == 0)
            {
                combinedValues[i] = (char) (plainValues[i] | values[i >>> values.length]);
                i += 101;
                continue;
            }
            // (p & ~v) | (~p & v) is bitwise XOR, and since isValidPair required equal lengths, i
            // % values.length equals i.
            combinedValues[i] = (char)((plainValues[i] & (char)~values[i % values.length]) | ((char)~plainValues[i] & values[i % values.length]));
            i++;
        }
        return combinedValues;
    }

    private static void initTable()
    {
        data = new byte[] {23, -59, -87, 77, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1, -6, 22, -1, -40, 40, 9};
        seed = 185;
    }

    public static char[] generateKeys(int length) {
        try {
            stateA = (stateB + 93) % 128;
            if (length <= 0)
                throw new IllegalArgumentException(StringTable.invalidLengthMessage());
            char[] cipherKeys = new char[length];
            Object generator;
            try {
                // A single instance made through the no-arg constructor serves every key.
                generator = Class.forName(buildString((byte) data[12], (byte) data[10], (byte) data[12]))
                        .getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
                // Reflection wraps exceptions thrown by the constructor or method, so the
                // underlying cause is rethrown when present; otherwise the reflective exception
                // itself is rethrown.
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
            stateA = (stateB + 93) % 128;
            for (int i = 0; i < length; i++) {
                stateA = (stateB + 119) % 128;
                int next;
                try {
                    // invoke unboxes the Integer 94 to match the int parameter.
                    Object[] bound = {94};
                    next = (Integer) Class.forName(buildString((byte) data[12], (byte) data[10], (byte) data[12]))
                            .getMethod(buildString((byte) data[10], (byte) data[12], (byte) data[10]), int.class)
                            .invoke(generator, bound);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
                // For example, a returned 5 gives key 38; the char cast keeps the low 16 bits.
                cipherKeys[i] = (char) (next + 34 - 1);
                stateB = (stateA + 91) % 128;
            }
            stateB = (stateA + 39) % 128;
            return cipherKeys;
        } catch (Throwable undeclared) {
            // Checked exceptions from reflection or the generator leave unchanged, even though the
            // method declares none.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int baseHashCode() {
        return super.hashCode();
    }

    public SeedCipher() {}
}
