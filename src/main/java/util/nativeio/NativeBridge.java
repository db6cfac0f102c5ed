package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of the idp-shared native library functions that this package's buffers
 * call by their exported names; every constant is the same loaded library.
 */
interface NativeBridge extends Library {

    NativeBridge INSTANCE = Native.loadLibrary("idp-shared", NativeBridge.class);
    NativeBridge instance = INSTANCE;

    int _U2RvyR59SXwCmibTvkjGGP(Object arg1, Object arg2);

    int _5cpc72HoE2Lqw7kG6mDysuCP2UtbWjJnV(Object arg1, Object arg2, Object arg3);
}
