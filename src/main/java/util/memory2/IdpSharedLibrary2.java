/*
 * Declares one two-argument native function of the idp-shared library, bound through JNA and
 * loaded into the LIBRARY constant.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibrary2 extends Library {

    IdpSharedLibrary2 LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibrary2.class);

    int _96GkERfKh1Emq3sBnmcaukMx9pT7B21Jf(Object param0, Object param1);
}
