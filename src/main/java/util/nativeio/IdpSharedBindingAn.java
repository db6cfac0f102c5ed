/*
 * Maps a three-argument idp-shared native function through JNA; each argument is marshalled by its
 * runtime type.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAn extends Library {
	IdpSharedBindingAn INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAn.class);
	int _9XBTrgUgELHKkK4vZEdjVXA8vNMh8GCmH(final Object first, final Object second, final Object third);
}
