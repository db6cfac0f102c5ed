/*
 * Maps one single-argument native function of idp-shared through JNA, returning an int.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAu extends Library {
	IdpSharedBindingAu INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAu.class);
	int _aRFCeqe7D7P23zB9P7NMXdtc45e9oadu7u1p4noHtag(final Object first);
}
