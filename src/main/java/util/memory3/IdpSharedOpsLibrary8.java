/*
 * Declares one eight-argument native function of the idp-shared library, taking every argument as
 * Object, bound through JNA into the LIBRARY constant.
 */
package util.memory3;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedOpsLibrary8 extends Library {

    IdpSharedOpsLibrary8 LIBRARY = Native.loadLibrary("idp-shared", IdpSharedOpsLibrary8.class);

    int _3HGi4QCmHN7ogtzC4U3gw1(Object param0, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7);
}
