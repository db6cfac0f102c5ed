/*
 * Binds one two-argument native function of idp-shared through JNA, with the method name matching
 * the symbol.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAi extends Library {
	IdpSharedBindingAi INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAi.class);
	int _Cd3cjfaT4UqfGMFvsHVFx3p87PonJjQVL(final Object first, final Object second);
}
