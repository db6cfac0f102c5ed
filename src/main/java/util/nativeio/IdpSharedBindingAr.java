/*
 * Binds a five-argument idp-shared native function via JNA; if the library cannot load,
 * initializing INSTANCE fails.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAr extends Library {
	IdpSharedBindingAr INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAr.class);
	int _7LNttRD6eBzPnq5fxcDLrzJhw7wLtAqt8vKrD639HbLNJniAuMGq6oF(final Object first, final Object second, final Object third, final Object fourth, final Object fifth);
}
