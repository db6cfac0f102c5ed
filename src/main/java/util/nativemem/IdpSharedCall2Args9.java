package util.nativemem;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of a function of the idp-shared native library, which this package's
 * buffers call by its exported name.
 */
interface IdpSharedCall2Args9 extends Library {

    IdpSharedCall2Args9 INSTANCE = Native.loadLibrary("idp-shared", IdpSharedCall2Args9.class);

    int call(Object arg1, Object arg2);
}
