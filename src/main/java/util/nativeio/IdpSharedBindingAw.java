/*
 * Binds an eight-argument native function of idp-shared through JNA; each Object argument is
 * converted by its runtime type before the native call.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAw extends Library {
	IdpSharedBindingAw INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAw.class);
	int _A4zRTYzrV8s7edmty1xeGwbrgJ7QzNuESX5U5zYNp7mx(final Object first, final Object second, final Object third, final Object fourth, final Object fifth, final Object sixth, final Object seventh, final Object eighth);
}
