/*
 * JNA binding to the native idp-shared library, exposing one single-argument function returning
 * int through INSTANCE.
 */
package util.nativemem2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedSingleLib extends Library {

    IdpSharedSingleLib INSTANCE = (IdpSharedSingleLib) Native.loadLibrary("idp-shared", IdpSharedSingleLib.class);

    public int _DkBTj4BRKbbyREyEHwpkfuh7KGuMUikYw(final Object p1);
}
