/*
 * Declares a three-argument native function of idp-shared, called through the JNA proxy stored in
 * INSTANCE.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAs extends Library {
	IdpSharedBindingAs INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAs.class);
	int _88sz9XXbKdXeaE36bWMh7mGNXYj4p86id(final Object first, final Object second, final Object third);
}
