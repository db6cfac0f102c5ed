/*
 * Binds one two-argument native function from idp-shared via JNA, yielding the int it returns.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAp extends Library {
	IdpSharedBindingAp INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAp.class);
	int _DfQnnyFarJz1BQ972nMDVf(final Object first, final Object second);
}
