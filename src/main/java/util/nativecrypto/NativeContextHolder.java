/*
 * Creates the native context for an operation. initContext writes the two key pointers, the
 * operation name, nonce, salt, the associated data, their lengths and the location bytes into a
 * fresh buffer in a fixed order. It reads a status and then stores the buffer's current pointer
 * into ctxByRef. Callers use the single instance built in the static block, and an IOException
 * yields -100 with ctxByRef left unset.
 */
package util.nativecrypto;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.memory.NativeBuffer;

public class NativeContextHolder {
    private static int flowStateE;
    public static NativeContextHolder instance;
    private static int flowStateF;

    static {
        // flowStateF is set to 1 here but overwritten below: flowStateE is still its default 0, so
        // i2 is 47 and flowStateF ends at 47.
        flowStateF = 1;
        instance = new NativeContextHolder();
        int i = flowStateE;
        int i1 = i ^ 0x2f;
        int i2 = ((i & 0x2f | i1) << 1) - i1;
        flowStateF = i2 % 128;
        int i3 = i2 % 2;
    }

    private NativeContextHolder() {
    }

    public int initContext(Pointer ukPointer, Pointer akPointer, byte[] opName, int opNameLen, byte[] nonceBytes, int nonceLen, byte[] saltBytes, int saltLen, byte aLoc, byte[] aadBytes, int aadLength, byte aadLocation, byte iLoc, PointerByReference ctxByRef) {
        int retCode;
        try {
            NativeBuffer imsgToC = new NativeBuffer();
            imsgToC.allocate();
            imsgToC.writePointer(ukPointer);
            imsgToC.storePointer(akPointer);
            imsgToC.writeBytes(opName);
            imsgToC.putInt(opNameLen);
            imsgToC.writeBytes2(nonceBytes);
            imsgToC.putInt2(nonceLen);
            imsgToC.writeBytes3(saltBytes);
            imsgToC.writeInt(saltLen);
            imsgToC.writeByte(aLoc);
            imsgToC.write(aadBytes);
            imsgToC.storeInt(aadLength);
            imsgToC.storeByte(aadLocation);
            imsgToC.replaceByte(iLoc);
            retCode = imsgToC.readInt();
            ctxByRef.setValue(imsgToC.currentPointer());
            int i5 = flowStateF;
            int i6 = ((i5 | 0xc) << 1) - (i5 ^ 0xc) + 0 - 1;
            flowStateE = i6 % 128;
            int i7 = i6 % 2;
        } catch (IOException e) {
            retCode = -100;
        }
        int i = flowStateE;
        int i1 = (i & 1) + (i | 1);
        flowStateF = i1 % 128;
        int i2 = i1 % 2;
        return retCode;
    }
}
