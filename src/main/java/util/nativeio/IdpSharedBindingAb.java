/*
 * Maps a four-argument native function of idp-shared through a JNA proxy; JNA converts each
 * argument by its runtime type.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAb extends Library {
	IdpSharedBindingAb INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAb.class);
	int _EwD2zn8sX5VRF2qrTPV4srBbAsH7JdCAX7khczMUPXYw(final Object first, final Object second, final Object third, final Object fourth);
}
