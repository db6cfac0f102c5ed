/*
 * Binds a six-argument native function of idp-shared through JNA; INSTANCE loads the library when
 * this interface is first initialized.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAe extends Library {
	IdpSharedBindingAe INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAe.class);
	int _7LNttRD6eBzPnq5fxcDLrzJhw7wLtAqt8f3KNdnGX3LeNeRqDrL32B7(final Object first, final Object second, final Object third, final Object fourth, final Object fifth, final Object sixth);
}
