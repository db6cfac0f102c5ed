/*
 * Declares a single four-argument native function of the idp-shared library, bound through JNA and
 * loaded into the LIBRARY constant.
 */
package util.memory3;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedOpsLibrary4 extends Library {

    IdpSharedOpsLibrary4 LIBRARY = Native.loadLibrary("idp-shared", IdpSharedOpsLibrary4.class);

    int _83GRp1fHQTXy9Q7iUzAdaaGFGjTe5rTuz(Object param0, Object param1, Object param2, Object param3);
}
