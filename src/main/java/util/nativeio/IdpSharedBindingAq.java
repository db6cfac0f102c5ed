/*
 * Maps a three-argument native function of idp-shared through JNA; the Java method name picks the
 * native symbol.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAq extends Library {
	IdpSharedBindingAq INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAq.class);
	int _9ad9xav2vFU3QguDpyu1Q6FsAdayPTtvHmA2mCYp3nfA(final Object first, final Object second, final Object third);
}
