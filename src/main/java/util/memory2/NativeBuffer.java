package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Collects a native pointer, a body and its length, and passes them to the native idp-shared
 * library, whose return value is the status.
 */
public class NativeBuffer {

    private Pointer pointer;

    private byte[] body;

    private int length;

    public void setPointer(Pointer pointer) {
        this.pointer = pointer;
    }

    public void writeBytes(byte[] body) {
        this.body = body;
    }

    public void setIntField(int length) {
        this.length = length;
    }

    /**
     * Sends the pointer, body and length and returns the native status; a library that cannot be
     * loaded is reported as an IOException.
     */
    public int readInt() throws IOException {
        try {
            return IdpSharedLibrary3.LIBRARY._AUFaEesvDbATxSEtUHF3g399Wh9LWPnys(pointer, body, length);
        } catch (LinkageError | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
