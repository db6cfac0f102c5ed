/*
 * Binds a two-argument native function of idp-shared via JNA, passing back the native int result.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAx extends Library {
	IdpSharedBindingAx INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAx.class);
	int _LMxJwxXzd215Sx4oawjunYxyiQd4NGuZB(final Object first, final Object second);
}
