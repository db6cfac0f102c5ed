/*
 * JNA mapping for a three-argument idp-shared native function; its int return comes straight from
 * native code.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAh extends Library {
	IdpSharedBindingAh INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAh.class);
	int _9ad9xav2vFU3QguDpyu1Q6MWFjfNaQiYSv7E5jdjdpd7(final Object first, final Object second, final Object third);
}
