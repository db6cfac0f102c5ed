/*
 * Checked exception that carries an integer code along with its message and an optional cause;
 * getCode returns that code and also moves the shared static counters.
 */
package util.crypt;

public class PageParseException extends Exception {
    private final int code;
    private static int index = 1;
    private static int counter = 0;

    public PageParseException(int k, String s, PageParseException e2) {
        super(s, e2);
        this.code = k;
    }

    public PageParseException(int k, String s) {
        super(s);
        this.code = k;
    }

    public int getCode() {
        // counter stays 0 in this class, so step is 125, which is odd, and the stored code is
        // returned instead of the NullPointerException.
        index = (counter + 33) % 128;
        int result = this.code;
        int step = counter + 125;
        index = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }
}
