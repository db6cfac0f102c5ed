/*
 * Binds one three-argument native function from the idp-shared library through JNA, returning its
 * int result.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpCipherLibrary extends Library {

    IdpCipherLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpCipherLibrary.class);

    int _5NMi86eGma22SN9xJ3fWk872u8xLktjhN(Object first, Object second, Object third);
}
