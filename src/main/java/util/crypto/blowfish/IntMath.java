/*
 * Small int helpers with Java int rules: products wrap on overflow, and division truncates toward
 * zero and throws on a zero divisor.
 */
package util.crypto.blowfish;

public class IntMath {

    public static int multiplyAdd(int a, int b, int c) {
        return a * c + b;
    }

    public static int divide(int a, int b) {
        return a / b;
    }

    public static int remainder(int a, int b) {
        return a % b;
    }

    /**
     * Steps back one position modulo index, e.g. base 0 with index 5 gives (0+5-1)%5 = 4.
     */
    public static int previousIndex(int base, int index) {
        return (base + index -1)%index;
    }
}
