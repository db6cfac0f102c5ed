package util.memory.jna.buffers;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of the idp-shared native library functions that this package's buffers
 * call by their exported names; every constant is the same loaded library.
 */
interface NativeBridge extends Library {

    NativeBridge INSTANCE = Native.loadLibrary("idp-shared", NativeBridge.class);

    int _KxFg3nbC2dmSsCDYGQHco(Object arg1, Object arg2);
}
