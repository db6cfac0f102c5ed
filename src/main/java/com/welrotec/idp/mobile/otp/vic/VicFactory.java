/*
 * Creates VicDevice objects for soft tokens. createVicDevice checks that the token is non-null and
 * soft, then wraps it in a SoftVicDevice. The static counters index and lastIndex are shared by
 * every instance and by decodeString. Each of these advances them modulo 128, and the parity of
 * the step picks a branch. decodeString builds the exception message from slices of charTable, and
 * any Throwable raised inside it is rethrown unchanged through sneakyThrow.
 */
package com.welrotec.idp.mobile.otp.vic;

import android.view.WindowManager;

import com.welrotec.idp.mobile.core.IdpException;

import util.secure.buffer.Preconditions;
import util.sdk.internal.vic.LogRouter;
import util.sdk.internal.vic.SoftVicDevice;

/**
 * Provides methods to create {@link VicDevice} objects used to manage the Verify VIC operations.
 */
public final class VicFactory {
    // Counters that drive the odd/even checks below.
    private static int index;
    /**
     * Starts at 1, so the first createVicDevice computes step 1 + 107 = 108 and sets index to 108.
     * Because 108 is even, it takes the plain null check on the token.
     */
    private static int lastIndex = 1;
    // Source table of the encoded messages.
    private static char[] charTable = {};

    protected VicFactory() {

    }
    /**
     * Get a {@link VicDevice} to manage the Verify VIC operations with
     *
     * @param            virtualIdp {@link VicToken} to create the device for. This property can not be null.
     *
     * @throws IdpException if an internal error occurs
     * @throws  IllegalArgumentException if <code>virtualIdp</code> is not a soft token.
     */

    public final VicDevice createVicDevice(VicToken virtualIdp) throws IdpException {
        int step = lastIndex + 107;
        index = step % 128;
        if (step % 2 != 0) {
            Object[] args = new Object[0];
            args[0] = virtualIdp;
            Preconditions.checkNotNull(args);
        } else {
            Preconditions.checkNotNull(virtualIdp);
        }
        // Only soft tokens are accepted; any other token gets an IllegalArgumentException whose
        // message is produced by decodeString.
        if (!virtualIdp.isSoft()) {
            throw new IllegalArgumentException(decodeString(new int[]{},
                    "",
                    WindowManager.LayoutParams.mayUseInputMethod(0)).intern());
        }

        // The token object itself is cast to LogRouter, so it must also be of that type or a
        // ClassCastException is thrown.
        SoftVicDevice device = new SoftVicDevice((LogRouter) virtualIdp);
        // Continuing the first-call trace, 108 + 121 = 229, so lastIndex becomes 101, and since
        // 229 is odd the block below is skipped.
        step = index + 121;
        lastIndex = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return device;
    }

    /**
     * Decodes a message from the character table.
     */
    private static String decodeString(int[] params, String flags, boolean reverse) {
        try {
            byte[] flagBytes = null;
            int step = lastIndex + 123;
            index = step % 128;
            if (step % 2 != 0) {
                ((VicFactory) null).superHashCode();
                if (flags != null) {
                    // ISO-8859-1 yields one byte per char, so flagBytes lines up index for index
                    // with the copied chars.
                    flagBytes = flags.getBytes("ISO-8859-1");
                }
            } else if (flags != null) {
                flagBytes = flags.getBytes("ISO-8859-1");
            }
            // The first four slots of params give offset, length, shift and rotation; the text
            // starts as length chars copied from charTable at offset.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(charTable, offset, chars, 0, length);
            if (flagBytes != null) {
                char[] decoded = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; i++) {
                    if (flagBytes[i] == 1) {
                        // Each output char is twice the input, plus 1 where the flag byte is 1,
                        // minus the previous output. For example, inputs 5 and 7 with flags 1 and
                        // 0 give 10 + 1 - 0 = 11, then 14 - 11 = 3.
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        decoded[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = decoded[i];
                    step = lastIndex + 79;
                    index = step % 128;
                }
                chars = decoded;
            }
            if (rotation > 0) {
                step = lastIndex + 69;
                index = step % 128;
                // Rotates left by rotation: with length 5 and rotation 2, copy[2..4] land in
                // chars[0..2] and copy[0..1] in chars[3..4].
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
                step = lastIndex + 27;
                index = step % 128;
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (int i = 0; i < length; i++) {
                    reversed[i] = chars[length - i - 1];
                }
                chars = reversed;
            }
            if (shift > 0) {
                int i = 0;
                while (i < length) {
                    step = index + 37;
                    lastIndex = step % 128;
                    if (step % 2 == 0) {
                        chars[i] -= params[5];
                        i += 87;
                        continue;
                    }
                    chars[i] -= shift;
                    i++;
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions, such as UnsupportedEncodingException
        // from getBytes, leave without a throws clause; the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
