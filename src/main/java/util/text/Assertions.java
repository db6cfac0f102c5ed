/*
 * Two methods that ignore their arguments and only move two static counters, each reading the
 * counter the other one writes, so what happens depends on call order.
 */
package util.text;

public class Assertions {

    private static int encodeState = 1;
    private static int decodeState;


    // Performs no check; only advances the internal counters.
    public static void checkClass(boolean condition, Class<?> cls, String msg) {
        int temp12 = encodeState;
        int temp13 = temp12 & (~1);
        int temp14 = temp13 | ((~temp12) & 1);
        int temp15 = -(-((temp12 & 1) << 1));
        // This bit arithmetic nets to temp12 + 1, and the line below overwrites it.
        int temp16 = (temp14 ^ temp15) + ((temp14 & temp15) << 1);
        decodeState = temp16 % 128;
        int temp17 = temp16 % 2;
        int temp18 = (encodeState + 42);
        int temp19 = temp18 - 1;
        // decodeState becomes (encodeState + 41) % 128; from the initial encodeState of 1 that is
        // 42.
        decodeState = temp19 % 128;
        // An odd sum raises ArithmeticException from the division by zero, and the catch rethrows
        // it; 42 is even, so nothing is thrown.
        if (!(temp19 % 2 == 0)) {
            try {
                int ll = 0 / 0;
            } catch (Throwable p) {
                throw p;
            }
        }
    }

    // Performs no check; only advances the internal counters.
    public static void checkPair(boolean condition, String valueA, String valueB) {
        int temp = decodeState;
        int temp2 = (temp + 87);
        int temp3 = (temp2 - 1);
        int temp4 = temp3 + 0;
        int temp5 = temp4 + (0 - 1);
        encodeState = temp5 % 128;
        int v11 = temp5 % 2;
        int temp6 = decodeState;
        int temp8 = (temp6 & (~0x59)) | ((~temp6) & 0x59);
        int temp9 = (temp6 & 0x59) << 1;
        // This nets to decodeState + 89 and replaces the earlier decodeState + 85 result, so 42
        // gives 3.
        int temp7 = (temp8 ^ temp9) + ((temp9 & temp8) << 1);
        encodeState = temp7 % 128;
        int v14 = temp7 % 2;
    }
}
