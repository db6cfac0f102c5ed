/*
 * Maps a five-argument native function of the idp-shared library onto Java through JNA, returning
 * an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpEncodingLibrary extends Library {

    IdpEncodingLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpEncodingLibrary.class);

    int _Smm1KwaVWWL8a8yK54meBx(Object first, Object second, Object third, Object fourth, Object fifth);
}
