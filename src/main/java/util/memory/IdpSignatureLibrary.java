/*
 * Binds one three-argument native function from the idp-shared library through JNA, returning an
 * int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSignatureLibrary extends Library {

    IdpSignatureLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpSignatureLibrary.class);

    int _YA1dvfMkQoLmBdcnFnVCj1uqgFcW6nVW(Object first, Object second, Object third);
}
