/*
 * Binds an eight-argument native function of the idp-shared library through JNA; INSTANCE is the
 * shared proxy every caller uses.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpKeyLibrary extends Library {

    IdpKeyLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpKeyLibrary.class);

    int _L2XZBjoHbnyuzwb5gHSd3PVTjcCFPkRSC(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth);
}
