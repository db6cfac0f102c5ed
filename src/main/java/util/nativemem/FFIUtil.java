package util.nativemem;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of a function of the idp-shared native library, which this package's
 * buffers call by its exported name.
 */
interface FFIUtil extends Library {

    FFIUtil INSTANCE = Native.loadLibrary("idp-shared", FFIUtil.class);

    int _Gss9mxWU1kt9xrB3TEiXPi8GQcwnTEw4K(Object arg1, Object arg2);
}
