package util.nativemem2;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of a function of the idp-shared native library, which this package's
 * buffers call by its exported name.
 */
interface NativeBridge extends Library {

    NativeBridge INSTANCE = Native.loadLibrary("idp-shared", NativeBridge.class);

    int _7n9w1VQQ9t1sFpBUPoUvQ9(Object arg1, Object arg2);
}
