/*
 * Binds a four-argument idp-shared native function through JNA, reached via the INSTANCE proxy,
 * returning an int.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAy extends Library {
	IdpSharedBindingAy INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAy.class);
	int _PEdRoFk3HUP4D8rZTuNkCC(final Object first, final Object second, final Object third, final Object fourth);
}
