/*
 * Maps a single-argument native function of idp-shared through JNA, returning the native int
 * result.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAl extends Library {
	IdpSharedBindingAl INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAl.class);
	int _5AczpThtiXctf5i27mYSJFmzouehxAsiK(final Object first);
}
