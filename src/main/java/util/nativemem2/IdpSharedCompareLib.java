/*
 * JNA binding to the native idp-shared library for one two-argument function returning int,
 * reached through the shared INSTANCE.
 */
package util.nativemem2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedCompareLib extends Library {

    IdpSharedCompareLib INSTANCE = (IdpSharedCompareLib) Native.loadLibrary("idp-shared", IdpSharedCompareLib.class);

    public int _EzJNCd7C4ztUqSMTaXQfQmBjwBVGQN9SD(final Object p1, final Object p2);
}
