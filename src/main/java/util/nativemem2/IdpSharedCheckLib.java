/*
 * Binds through JNA to the native idp-shared library, exposing one int function with two
 * arguments, loaded when INSTANCE is first used.
 */
package util.nativemem2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedCheckLib extends Library {

    IdpSharedCheckLib INSTANCE = (IdpSharedCheckLib) Native.loadLibrary("idp-shared", IdpSharedCheckLib.class);

    public int _CiqoUC3HNRmuwpHcRE2NsvXU6u5rjy8yaVnG6DsF7et8(final Object p1, final Object p2);
}
