/*
 * Marshals each native operation through a buffer object created per call: the arguments are
 * written into it in a fixed order, then a status int is read, and any output bytes and length
 * ints are copied back into the caller's arrays. NativeSession reaches these package-private
 * methods through the single shared instance. It calls createHandle first and passes the resulting
 * handle to the block methods. Every method also advances the static counters flowStateC and
 * flowStateD, which all calls share and which the % 128 steps keep within 0..127.
 */
package util.nativecrypto;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.memory.CreateHandleRequest;
import util.secure.sdk.memory.NativeArrayBuffer;
import util.memory.NativeBuffer2;
import util.memory.NativeStreamBuffer;
import util.memory.NativeStreamBuffer2;

// Marshals calls into the native layer; -100 signals an I/O failure.
public class NativeBridge {
    /**
     * Declared above the static block so the block reads its initial value 1; placed below it, the
     * block would read the default 0 and the assignment would happen afterwards.
     */
    private static int flowStateC = 1;
    public static NativeBridge instance = new NativeBridge();
    private static int flowStateD;

    static {
        // With flowStateC at 1, i2 is (1 | 0x45) << 1 = 138 and i3 is -(1 ^ 0x45) = -68. i4 = (i2
        // & i3) + (i2 | i3) equals i2 + i3 = 70, so flowStateD starts at 70 and the parity test
        // below finds it even.
        int i1 = flowStateC;
        int i2 = (i1 ^ 0x45 | i1 & 0x45) << 1;
        int i3 = -(~i1 & 0x45 | i1 & ~0x45);
        int i4 = (i2 & i3) + (i3 | i2);
        flowStateD = i4 % 128;
        if (i4 % 2 != 0) {
            ((NativeBridge) null).superHashCode();
        }
    }

    private NativeBridge() {
    }

    /**
     * Asks the native side for a new handle tied to sessionHandle. The status is read before the
     * result pointer is stored, so if init, setPointer or getStatus throws IOException,
     * capSessionPointer is left untouched and -100 is returned.
     */
    int createHandle(Pointer sessionHandle, PointerByReference capSessionPointer) {
        int retCode;
        try {
            CreateHandleRequest createRequest = new CreateHandleRequest();
            createRequest.init();
            createRequest.setPointer(sessionHandle);
            retCode = createRequest.getStatus();
            capSessionPointer.setValue(createRequest.getResultPointer());
            int i2 = flowStateD;
            // (a & 7) + (a | 7) equals a + 7, so flowStateC becomes flowStateD + 7 mod 128; from
            // the initial 70 that gives 77.
            int i3 = (i2 & 7) + (i2 | 7);
            flowStateC = i3 % 128;
            int i4 = i3 % 2;
        } catch (IOException e) {
            retCode = -100;
        }
        // Runs on both the success and the failure path; continuing the example, 77 + 103 = 180,
        // which leaves flowStateD at 52 with even parity.
        int i2 = flowStateC + 103;
        flowStateD = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return retCode;
    }

    /**
     * Writes ctxPointer, devicePointer, the plaintext and its length, then authTagByte and
     * authTagLength, then headerByte and headerLength, and finally the output array and the length
     * array. After the status, the returned bytes and lengths are copied over ciphertextByte and
     * ciphertextLength, so what comes back must not be longer than those arrays or arraycopy
     * throws IndexOutOfBoundsException.
     */
    int encryptBlock(Pointer ctxPointer, Pointer devicePointer, byte[] plaintextByte, int plaintextLength, byte[] authTagByte, int authTagLength, byte[] headerByte, int headerLength, byte[] ciphertextByte, int[] ciphertextLength) {
        try {
            int retCode;
            try {
                NativeBuffer2 imsgToC = new NativeBuffer2();
                imsgToC.writePointerA(ctxPointer);
                imsgToC.writePointerB(devicePointer);
                imsgToC.writeBytesA(plaintextByte);
                imsgToC.allocateSlotC(plaintextLength);
                int i5;
                // Either branch writes exactly one value for the tag before its length is
                // allocated, so the sequence of writes is the same whether or not a tag is given.
                if (authTagByte != null) {
                    imsgToC.writeBytesC(authTagByte);
                    int i6 = flowStateC;
                    int i7 = (i6 | 0x25) << 1;
                    int i8 = -(~i6 & 0x25 | i6 & ~0x25);
                    // i7 + i8 is 2(a | 0x25) - (a ^ 0x25), which equals a + 37, so flowStateD
                    // becomes flowStateC + 37 mod 128.
                    i5 = (i7 & i8) + (i8 | i7);
                    flowStateD = i5 % 128;
                } else {
                    // a pointer built reflectively with address 0 stands in for the missing array
                    Pointer authTagPointer;
                    try {
                        Object[] ctorArgs = {0L};
                        authTagPointer = (Pointer) Class.forName("").getDeclaredConstructor(long.class).newInstance(ctorArgs);
                    } catch (Throwable th) {
                        // A reflective constructor call wraps the constructor's own failure in
                        // InvocationTargetException, so that cause is rethrown in place of the
                        // wrapper; a throwable without a cause is rethrown as it is.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    imsgToC.writePointerC(authTagPointer);
                    int i6 = flowStateD;
                    int i7 = i6 ^ 0x79;
                    int i8 = -(-((i6 & 0x79) << 1));
                    // (a ^ 0x79) + 2(a & 0x79) equals a + 121, so flowStateC becomes flowStateD +
                    // 121 mod 128.
                    i5 = (i7 & i8) + (i8 | i7);
                    flowStateC = i5 % 128;
                }
                int i6 = i5 % 2;
                int i7;
                imsgToC.allocateSlotF(authTagLength);
                // Same pattern as the tag: a null header is written as an address-0 Pointer
                // through writePointerD, a non-null one as its bytes through writeBytesB, and
                // headerLength follows in both cases.
                if (headerByte == null) {
                    Pointer headerPointer;
                    try {
                        Object[] ctorArgs = {0L};
                        headerPointer = (Pointer) Class.forName("").getDeclaredConstructor(long.class).newInstance(ctorArgs);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    imsgToC.writePointerD(headerPointer);
                    int i8 = flowStateC;
                    // (a ^ 0x77) + 2(a & 0x77) equals flowStateC + 119.
                    i7 = (i8 ^ 0x77) + ((i8 & 0x77) << 1);
                } else {
                    imsgToC.writeBytesB(headerByte);
                    int i8 = flowStateC;
                    int i9 = i8 & 0x5b;
                    // The term -~-x - 1 is just -x, leaving 2(a | 0x5b) - (a ^ 0x5b), which is
                    // flowStateC + 91.
                    i7 = ((i8 ^ 0x5b | i9) << 1) - ~-((i8 | 0x5b) & ~i9) - 1;
                }
                flowStateD = i7 % 128;
                int i8 = i7 % 2;
                imsgToC.allocateSlotI(headerLength);
                imsgToC.writeBytesD(ciphertextByte);
                imsgToC.writeInts(ciphertextLength);
                // The status is read before either output array, and all three reads happen only
                // after every input has been written.
                retCode = imsgToC.readInt();
                byte[] omsgByte = imsgToC.readBytes();
                System.arraycopy(omsgByte, 0, ciphertextByte, 0, omsgByte.length);
                int[] omsgLength = imsgToC.readInts();
                System.arraycopy(omsgLength, 0, ciphertextLength, 0, omsgLength.length);
                int i9 = flowStateD;
                int i10 = ((i9 | 0xb) << 1) - (i9 ^ 0xb);
                flowStateC = i10 % 128;
                int i11 = i10 % 2;
            } catch (IOException e) {
                retCode = -100;
            }
            int i5 = flowStateC;
            int i6 = ((i5 | 0x31) << 1) - (i5 ^ 0x31);
            flowStateD = i6 % 128;
            int i7 = i6 % 2;
            return retCode;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Sends ciphertextByte together with its per-item lengths in ciphertextLength and the item
     * count ctLength. It then copies the returned plaintext bytes and length array over
     * plaintextByte and plaintextLength, which must be at least as long as what comes back.
     */
    int updateBlock(Pointer ctxPointer, Pointer devicePointer, byte[] ciphertextByte, int[] ciphertextLength, int ctLength, byte[] plaintextByte, int[] plaintextLength) {
        int retCode;
        try {
            NativeArrayBuffer imsgToC = new NativeArrayBuffer();
            imsgToC.writePointer(ctxPointer);
            imsgToC.writePointerAlt(devicePointer);
            imsgToC.writeBytes(ciphertextByte);
            imsgToC.writeInts(ciphertextLength);
            imsgToC.writeInt(ctLength);
            imsgToC.writeBytesTail(plaintextByte);
            imsgToC.writeIntsTail(plaintextLength);
            retCode = imsgToC.readInt();
            byte[] omsgByte = imsgToC.readBytes();
            System.arraycopy(omsgByte, 0, plaintextByte, 0, omsgByte.length);
            int[] omsgLength = imsgToC.readInts();
            System.arraycopy(omsgLength, 0, plaintextLength, 0, omsgLength.length);
            int i3 = flowStateC;
            int i4 = ((i3 | 0x27) << 1) - (i3 ^ 0x27);
            flowStateD = i4 % 128;
            int i5 = i4 % 2;
        } catch (IOException e) {
            retCode = -100;
        }
        int i = flowStateC;
        // (a ^ 0x3c) + 2(a & 0x3c) - 1 equals flowStateC + 59.
        int i1 = (i ^ 0x3c) + ((i & 0x3c) << 1) - 1;
        flowStateD = i1 % 128;
        int i2 = i1 % 2;
        return retCode;
    }

    /**
     * Single-input form of updateBlock: one byte array with the plain int ctLength instead of an
     * array of lengths. Output copying follows the same length rule.
     */
    int updateOutput(Pointer ctxPointer, Pointer devicePointer, byte[] ciphertextByte, int ctLength, byte[] plaintextByte, int[] plaintextLength) {
        int retCode;
        try {
            NativeStreamBuffer2 imsgToC = new NativeStreamBuffer2();
            imsgToC.writePointer(ctxPointer);
            imsgToC.writePointerFlagged(devicePointer);
            imsgToC.writeBytes(ciphertextByte);
            imsgToC.writeInt(ctLength);
            imsgToC.writeBytesChecked(plaintextByte);
            imsgToC.writeInts(plaintextLength);
            retCode = imsgToC.readInt();
            byte[] omsgByte = imsgToC.readBytes();
            System.arraycopy(omsgByte, 0, plaintextByte, 0, omsgByte.length);
            int[] omsgLength = imsgToC.readInts();
            System.arraycopy(omsgLength, 0, plaintextLength, 0, omsgLength.length);
            int i3 = flowStateC;
            int i4 = (i3 & 0x55) + (i3 | 0x55);
            flowStateD = i4 % 128;
            int i5 = i4 % 2;
        } catch (IOException e) {
            retCode = -100;
        }
        int i = flowStateD;
        int i1 = i & 0x4b;
        int i2 = -(-(i ^ 0x4b | i1));
        // The three steps reduce to flowStateD + 75 mod 128, stored in flowStateC.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        flowStateC = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 76 / 0;
        }
        return retCode;
    }

    /**
     * Passes only the context, the device pointer and the output arrays, and copies the returned
     * bytes and lengths back in the same way; NativeSession.flush is its caller here.
     */
    int finishBlock(Pointer ctxPointer, Pointer devicePointer, byte[] plaintextByte, int[] plaintextLength) {
        int retCode;
        try {
            NativeStreamBuffer imsgToC = new NativeStreamBuffer();
            imsgToC.putPointer(ctxPointer);
            imsgToC.setPointerAt(devicePointer);
            imsgToC.writeBytes(plaintextByte);
            imsgToC.writeInts(plaintextLength);
            retCode = imsgToC.readInt();
            byte[] omsgByte = imsgToC.readBytes();
            System.arraycopy(omsgByte, 0, plaintextByte, 0, omsgByte.length);
            int[] omsgLength = imsgToC.readInts();
            System.arraycopy(omsgLength, 0, plaintextLength, 0, omsgLength.length);
            int i2 = flowStateD;
            int i3 = (i2 | 0x39) << 1;
            int i4 = -(~i2 & 0x39 | i2 & ~0x39);
            // i3 + i4 is 2(a | 0x39) - (a ^ 0x39), and the outer step adds them, so flowStateC
            // becomes flowStateD + 57.
            int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
            flowStateC = i5 % 128;
            int i6 = i5 % 2;
        } catch (IOException e) {
            retCode = -100;
        }
        int i = flowStateD;
        int i1 = i & 0xd;
        int i2 = i1 + (i ^ 0xd | i1);
        flowStateC = i2 % 128;
        int i3 = i2 % 2;
        return retCode;
    }

    /**
     * The cast to T is erased at run time and T is inferred as RuntimeException at each call site,
     * so any Throwable, checked or not, leaves unchanged. The return type only lets callers write
     * throw before the call, since the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
