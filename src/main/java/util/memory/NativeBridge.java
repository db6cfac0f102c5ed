package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of the idp-shared native library functions that this package's buffers
 * call by their exported names; every constant is the same loaded library.
 */
interface NativeBridge extends Library {

    NativeBridge Calls = Native.loadLibrary("idp-shared", NativeBridge.class);

    int _Smm1KwaVWWLFyACFVKpdeV(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11);
}
