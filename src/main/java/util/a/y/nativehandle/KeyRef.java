package util.a.y.nativehandle;

import com.sun.jna.Pointer;

/**
 * Reference to a key held on the native side, identified by its native pointer.
 */
public class KeyRef {
    private final Pointer pointer;

    public KeyRef(Pointer pointer) {
        this.pointer = pointer;
    }

    /** Returns the native pointer of the key. */
    public Pointer getPointer() {
        return this.pointer;
    }
}
