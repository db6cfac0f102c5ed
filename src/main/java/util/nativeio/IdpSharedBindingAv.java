/*
 * Maps one two-argument native function of idp-shared through JNA, returning an int.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAv extends Library {
	IdpSharedBindingAv INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAv.class);
	int _C5FdwPQRMrtKfKFPjrXqVB(final Object first, final Object second);
}
