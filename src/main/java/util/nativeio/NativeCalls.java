package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of a function of the idp-shared native library, which this package's
 * buffers call by its exported name.
 */
interface NativeCalls extends Library {

    NativeCalls INSTANCE = Native.loadLibrary("idp-shared", NativeCalls.class);

    int _DfQnnyFarJz3jwtxTC8BNt(Object arg1, Object arg2);
}
