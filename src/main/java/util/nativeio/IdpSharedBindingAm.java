/*
 * Single-argument idp-shared native function, called through the JNA proxy held in INSTANCE.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAm extends Library {
	IdpSharedBindingAm INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAm.class);
	int _V6j8ANVcUqgwBFwVRVJ1Sz(final Object first);
}
