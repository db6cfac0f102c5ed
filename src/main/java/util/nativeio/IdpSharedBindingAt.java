/*
 * JNA binding for a three-argument idp-shared native function that returns an int to Java.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAt extends Library {
	IdpSharedBindingAt INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAt.class);
	int _DpyeEcyKbppXmdMXryLK9w(final Object first, final Object second, final Object third);
}
