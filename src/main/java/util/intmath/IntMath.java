package util.intmath;

// Small integer arithmetic helpers.
public class IntMath {

    // Get the quotient of integer division.
    public static int divide(int a, int b)
    {
        // Java division truncates toward zero, so -7 / 2 gives -3; a zero divisor throws
        // ArithmeticException.
        return a / b;
    }

    // Get the remainder of integer division.
    public static int remainder(int a, int b)
    {
        // The result takes the sign of a, so -7 % 2 gives -1.
        return a % b;
    }

    // Index before num, wrapping around to max - 1.
    public static int previousIndex(int num, int max)
    {
        // Needs num in 0..max-1 and max > 0; previousIndex(0, 5) gives 4.
        return (num + max - 1) % max;
    }

    // Add a number to a multiple of another: a * c + b.
    public static int multiplyAdd(int a, int b, int c)
    {
        return c * a + b;
    }

}
