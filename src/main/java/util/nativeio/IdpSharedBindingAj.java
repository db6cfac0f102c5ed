/*
 * Binds a four-argument idp-shared native function via JNA; calls go through the INSTANCE proxy
 * and return an int.
 */
package util.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBindingAj extends Library {
	IdpSharedBindingAj INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingAj.class);
	int _5cpc72HoE2LqG3WWgBvfmSmzp88htT5Rz(final Object first, final Object second, final Object third, final Object fourth);
}
