/*
 * Binds a single-argument native function of idp-shared through JNA and returns its int result.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAd extends Library {
	IdpSharedBindingAd INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAd.class);
	int _EZ5JYyNfngVo33b1e2xiytu7n2MiJqS2n(final Object first);
}
