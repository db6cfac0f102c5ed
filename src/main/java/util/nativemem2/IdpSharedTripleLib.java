/*
 * Binds through JNA to the native idp-shared library, exposing one three-argument function
 * returning int through the shared INSTANCE.
 */
package util.nativemem2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedTripleLib extends Library {

    IdpSharedTripleLib INSTANCE = (IdpSharedTripleLib) Native.loadLibrary("idp-shared", IdpSharedTripleLib.class);

    public int _En6k5KydLHFyJbVN7safAw1wpppcVUa8Q(final Object p1, final Object p2, final Object p3);
}
