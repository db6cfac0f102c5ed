/*
 * Declares one three-argument native function of the idp-shared library, bound through JNA and
 * loaded into the LIBRARY constant.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibrary3 extends Library {

    IdpSharedLibrary3 LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibrary3.class);

    int _AUFaEesvDbATxSEtUHF3g399Wh9LWPnys(Object param0, Object param1, Object param2);
}
