/*
 * Singleton that hands four native pointers (key, IV, data, output) to a new ParamBuilder and
 * returns the int from its build, advancing the counters computeState and assignmentSerial around
 * the call.
 */
package util.ffi.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.nativemem.ParamBuilder;

public class NativeCaller {
    private static int assignmentSerial = 1;
    public static NativeCaller INSTANCE = new NativeCaller();
    private static int computeState;

    static {
        // Starts computeState at 1 + 59 = 60.
        int seeded = assignmentSerial + 60 - 1;
        computeState = seeded % 128;
        int parity = seeded % 2;
    }

    private NativeCaller() {
    }

    public int invokeNative(Pointer keyPointer, Pointer ivPointer, Pointer dataPointer, Pointer outputPointer) {
        // Returned when a ParamBuilder step throws IOException; other exceptions propagate.
        int result = -100;
        try {
            ParamBuilder p = new ParamBuilder();
            p.setKey(keyPointer);
            p.setIv(ivPointer);
            p.setData(dataPointer);
            p.setOutput(outputPointer);
            result = p.build();
            int state = computeState;
            int doubled = ((state | 0x7a) << 1) - (state ^ 0x7a);
            // doubled is computeState + 122, and ~x + 2x is x - 1, so next is computeState + 121;
            // from 60 that gives 181, stored as 53.
            int next = ~doubled + ((doubled & ~0) << 1);
            assignmentSerial = next % 128;
            int parity = next % 2;
        } catch (IOException ignored) {
            // the state update above is skipped and the default result is returned
        }
        int state = assignmentSerial;
        int masked = state & 0x79;
        // Reduces to assignmentSerial + 121 modulo 128.
        int next = masked - ~-(-(state ^ 0x79 | masked)) - 1;
        computeState = next % 128;
        if (next % 2 != 0) {
            // deliberately throws ArithmeticException
            int trap = 15 / 0;
        }
        return result;
    }
}
