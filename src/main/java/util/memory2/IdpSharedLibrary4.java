/*
 * Declares one four-argument native function of the idp-shared library, bound through JNA and
 * loaded into the LIBRARY constant.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibrary4 extends Library {

    IdpSharedLibrary4 LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibrary4.class);

    int _JKb4n2Qq1jBViXvQBCeW3wyNRAs9bYiwU(Object param0, Object param1, Object param2, Object param3);
}
