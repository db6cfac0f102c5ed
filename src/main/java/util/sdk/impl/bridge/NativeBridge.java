/*
 * Forwards a native device request: exchange fills a NativeRequest with the device, key, buffers
 * and result array, runs it, and hands back its status code and result values. All state is
 * static, and INSTANCE is one shared object created at class load.
 */
package util.sdk.impl.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.sdk.impl.request.NativeRequest;

public class NativeBridge {
    private static int sequence = 1;
    public static NativeBridge INSTANCE = new NativeBridge();
    private static int lastSequence;

    static {
        // With sequence at its initial 1 this computes i3 = 2, so lastSequence starts at 2 and the
        // branch below is not taken at class load.
        int i = sequence;
        int i1 = i & 1;
        int i2 = -(-(i ^ 1 | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        lastSequence = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Runs a native request and copies its result values into {@code ret}.
     * Returns the request's status code, or -100 on an I/O failure.
     */
    public int exchange(Pointer device, Pointer key, Pointer outbuf, byte[] inbuf, byte[] outbufl, int[] ret) {
        int errcode;
        l1:
        {
            try {
                NativeRequest nr = new NativeRequest();
                nr.setDevice(device);
                nr.setKey(key);
                nr.setOutputBuffer(outbuf);
                nr.setInput(inbuf);
                nr.setOutputLength(outbufl);
                nr.setResult(ret);
                // The status from execute is passed back unchanged when no IOException occurs.
                errcode = nr.execute();
                int[] bbb = nr.getResult();
                // ret must be at least as long as the request's result array, or this copy throws
                // ArrayIndexOutOfBoundsException after execute has already run.
                System.arraycopy(bbb, 0, ret, 0, bbb.length);
            } catch (IOException e) {
                // Only IOException maps to -100, and then nothing is copied into ret; other
                // exceptions propagate to the caller.
                errcode = -100;
                break l1;
            }
            int i1 = sequence + 102 - 1;
            lastSequence = i1 % 128;
            int i2 = i1 % 2;
        }
        int i1 = lastSequence;
        int i2 = i1 & 5;
        int i3 = i1 ^ 5 | i2;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        sequence = i4 % 128;
        if ((i4 % 2 == 0 ? 3 : 25) != 3) {
            return errcode;
        }
        try {
            int i5 = 4 / 0;
            return errcode;
        } catch (Throwable th) {
            throw th;
        }
    }
}
