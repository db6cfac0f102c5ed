/*
 * Checks a counter offset: verifyCounter hands any offset other than -106 to
 * DeviceFingerprintCheck.check, and for -106 throws WrappedCounterException with a message from
 * buildLabel. buildLabel builds that message through decodeString, which XORs a slice of the
 * static key table with the position times mask and a salt char. The three methods share the
 * static counters opSeed and opIndex, moving them by constant sums reduced mod 128. verifyCounter
 * and buildLabel choose branches by the parity of those sums.
 */
package util.cap.counter;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.cap.WrappedCounterException;

import util.secure.buffer.DeviceFingerprintCheck;
import util.crypto2.NativeException;

public class CounterCheck {
    /**
     * Source table for decodeString, read from index start through start + length - 1.
     */
    private static char[] key = new char[0];
    /**
     * Starts at 0; every write is (opIndex + a positive constant) mod 128, so it stays in 0..127.
     */
    private static int opSeed;
    /**
     * Starts at 1; every write is (opSeed + a positive constant) mod 128, so it stays in 0..127.
     */
    private static int opIndex = 1;
    /**
     * Multiplied by the character position in decodeString, so position 0 gets no mask bits at
     * all.
     */
    private static long mask = -13921330577822L;

    // Returns the decoded message for code -106, otherwise null.
    private static String buildLabel(int code) {
        int seed = opSeed;
        int common = seed & 0x73;
        int doubled = (seed ^ 0x73 | common) << 1;
        int negated = -((seed | 0x73) & ~common);
        // The bit steps reduce to opSeed + 0x73; with opSeed 0 this is 115, which is odd, so
        // branch is 0.
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        opIndex = sum % 128;
        int branch = sum % 2 == 0 ? 1 : 0;
        String name = null;
        decode: {
            if (branch != 1) {
                // Only code -106 reaches the decoding steps; for every other code name stays null.
                if (code != -106) {
                    break decode;
                }
            } else {
                try {
                    int trap = 79 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (code != -106) {
                    break decode;
                }
            }
            // start and salt come from right-shifting ViewConfiguration's static fling-velocity
            // and touch-slop values.
            int windowW = ViewConfiguration.getMaximumFlingVelocity() >> 16;
            char glyph = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            long marker = SystemClock.uptimeMillis();
            int sign = -(-(marker < 0L ? -1 : marker == 0L ? 0 : 1));
            int low = sign & 0x41;
            int high = sign ^ 0x41 | low;
            // The length reduces to sign + 0x41, so a positive uptime gives 66 characters; intern
            // returns the pooled copy of the decoded text.
            name = decodeString(windowW, glyph, ((low | high) << 1) - (high ^ low)).intern();
            int current = opIndex;
            // Reduces to opIndex + 15.
            int step = (current ^ 0x10) + ((current & 0x10) << 1) - 0 - 1;
            opSeed = step % 128;
            int parity = step % 2;
        }
        int current = opIndex;
        // Reduces to opIndex + 95; an odd result takes the branch below instead of the plain
        // return.
        int step = (current & 0x60) + (current | 0x60) - 1;
        opSeed = step % 128;
        if ((step % 2 != 0 ? 97 : 67) != 67) {
            try {
                int trap = 33 / 0;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    public static boolean verifyCounter(int offset) throws DeviceFingerprintException, PasswordManagerException, IdpStorageException,
            WrappedCounterException, NativeException {
        int seed = opSeed;
        int common = seed & 0x11;
        int merged = seed ^ 0x11 | common;
        int one = 1;
        // Reduces to opSeed + 17, which is stored in opIndex.
        int sum = ((common | merged) << 1) - (merged ^ common);
        opIndex = sum % 128;
        check: {
            if ((sum % 2 == 0 ? 0 : 1) != 1) {
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                // Offset -106 skips the fingerprint check and ends in the exception thrown after
                // this block.
                if (offset == -106) {
                    break check;
                }
            } else if (offset == -106) {
                break check;
            }
            boolean res = DeviceFingerprintCheck.check(offset);
            // step is opIndex + 3; an even value returns the check result directly.
            int step = opIndex + 4 - 1;
            opSeed = step % 128;
            if ((step % 2 != 0 ? 0 : one) != 0) {
                return res;
            }
            try {
                int trap = 65 / 0;
                return res;
            } catch (Throwable e) {
                throw e;
            }
        }
        // Reached only with offset -106, the one code for which buildLabel gives a non-null
        // message.
        throw new WrappedCounterException(buildLabel(offset));
    }

    // XOR-decodes a slice of the key table.
    private static String decodeString(int start, char salt, int length) {
        char[] result = new char[length];
        int i = 0;
        // The test equals 57 exactly when i < length, so this is a plain bounded loop.
        while ((i < length ? 57 : 32) == 57) {
            // opSeed is not changed here, so after at least one pass opIndex ends as (opSeed +
            // 123) mod 128.
            int step = opSeed + 21;
            opIndex = step % 128;
            int parity = step % 2;
            result[i] = (char) (int) (key[start + i] ^ i * mask ^ salt);
            i++;
            int next = opSeed + 123;
            opIndex = next % 128;
            int nextParity = next % 2;
        }
        return new String(result);
    }
}
