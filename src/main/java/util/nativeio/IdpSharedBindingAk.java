/*
 * Binds a three-argument native function of idp-shared through JNA and returns the int it yields.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAk extends Library {
	IdpSharedBindingAk INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAk.class);
	int _Cd3cjfaT4UqNuZnG5TtWkaAN9rGRXfSE1(final Object first, final Object second, final Object third);
}
