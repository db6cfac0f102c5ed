/*
 * Maps a five-argument, int-returning native function of the idp-shared library onto Java through
 * JNA.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpMacLibrary extends Library {

    IdpMacLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpMacLibrary.class);

    int _6vBQUzXsPWMeGTVgzcahuH(Object first, Object second, Object third, Object fourth, Object fifth);
}
