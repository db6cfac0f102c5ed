/*
 * Binds one single-argument native function from idp-shared via JNA, yielding an int.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAo extends Library {
	IdpSharedBindingAo INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAo.class);
	int _aRFCeqe7D7P23zB9P7NMXdtc45e9oadu6rwEhPzQmRu(final Object first);
}
