/*
 * Maps one two-argument native function of the idp-shared library through JNA, returning its int
 * result.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAa extends Library {
	IdpSharedBindingAa INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAa.class);
	int _3UUsfCGDQCBiXJ6nDeYJvEB979qbPNSgi(final Object first, final Object second);
}
