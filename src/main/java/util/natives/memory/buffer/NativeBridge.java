package util.natives.memory.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of a function of the idp-shared native library, which this package's
 * buffers call by its exported name.
 */
interface NativeBridge extends Library {

    NativeBridge INSTANCE = Native.loadLibrary("idp-shared", NativeBridge.class);

    int _GJ5BSbK7wmyNetuDqN6kYk(Object arg1, Object arg2, Object arg3);
}
