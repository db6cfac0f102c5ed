/*
 * Maps a three-argument native function of idp-shared through JNA, returning the int it produces.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAz extends Library {
	IdpSharedBindingAz INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAz.class);
	int _Cd3cjfaT4UqmnKUrnXYVKBtPeTXPczxMB(final Object first, final Object second, final Object third);
}
