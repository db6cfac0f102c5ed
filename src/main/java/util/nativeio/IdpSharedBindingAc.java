/*
 * Binds a two-argument idp-shared native function via JNA; the Java method name selects the native
 * symbol.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAc extends Library {
	IdpSharedBindingAc INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAc.class);
	int _Cd3cjfaT4UqeoYquCDrdWeqXQE7LSasUk(final Object first, final Object second);
}
