/*
 * JNA mapping for one two-argument function exported by the idp-shared native library, returning
 * an int.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAg extends Library {
	IdpSharedBindingAg INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAg.class);
	int _5AczpThtiXcj5KfxLghh2eD8wBRsqidg7(final Object first, final Object second);
}
