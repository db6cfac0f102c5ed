/*
 * Singleton helper that runs one NativeBuffer round trip: it writes a pointer and an int, reads
 * back an int status and hands the buffer's pointer back through the caller's reference.
 */
package util.otp.bridge;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.memory3.NativeBuffer;

public class NativeBridge {
    private NativeBridge(){
    }

    public static NativeBridge INSTANCE = new NativeBridge();

    public int execute(PointerByReference ref, Pointer pointer, int i) {
        int execute;
        try {
            NativeBuffer buffer = new NativeBuffer();
            buffer.allocate();

            buffer.setPointer(pointer);
            buffer.setInt(i);

            execute = buffer.readInt();

            ref.setValue(buffer.getPointer());
        } catch (IOException ex) {
            // On IOException the status is -100 and ref is not set, so callers must check the
            // return value before reading ref.
            execute = -100;
        }

        return execute;
    }
}
