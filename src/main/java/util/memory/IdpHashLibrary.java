/*
 * Binds a two-argument, int-returning native function from the idp-shared library through JNA.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpHashLibrary extends Library {

    IdpHashLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpHashLibrary.class);

    int _KxFg3nbC2dmSsCDYGQHco(Object first, Object second);
}
