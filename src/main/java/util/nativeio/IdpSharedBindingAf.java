/*
 * Declares a two-argument native function of idp-shared, reached through the JNA proxy held in
 * INSTANCE.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAf extends Library {
	IdpSharedBindingAf INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAf.class);
	int _Cd3cjfaT4UqZtuEeLHJcZs39smg936bGA(final Object first, final Object second);
}
