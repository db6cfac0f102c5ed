/*
 * Checks each argument of a varargs call in order, stopping with NullPointerException at the first
 * null one, and otherwise only cycles its private index and counter.
 */
package util.misc;

/**
 * Rejects null values and has no other functional impact.
 */
public class NoOp {

    private static int index = 1;

    private static int counter;

    public static void consume(final Object... values) {
        counter = (index + 0x73) % 128;
        // A call with no arguments gets an empty array and returns after the loop runs zero times;
        // passing a null array itself fails here on values.length.
        int length = values.length;
        index = (counter + 0x65) % 128;
        for (int i = 0; i < length; i++) {
            index = (counter + 0x39) % 128;
            if (values[i] == null) {
                throw new NullPointerException();
            }
            counter = (index + 0x39) % 128;
        }
        index = (counter + 9) % 128;
    }
}
