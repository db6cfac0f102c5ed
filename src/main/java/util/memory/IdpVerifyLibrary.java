/*
 * Maps a two-argument native function of the idp-shared library through JNA, returning its int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpVerifyLibrary extends Library {

    IdpVerifyLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpVerifyLibrary.class);

    int _QVyRGUzrB1gKaVAVg9pph6(Object first, Object second);
}
