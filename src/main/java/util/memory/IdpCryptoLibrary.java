/*
 * Binds a seven-argument native function of the idp-shared library through JNA; the library loads
 * when the interface initializes.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpCryptoLibrary extends Library {

    IdpCryptoLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpCryptoLibrary.class);

    int _Smm1KwaVWWLSo81Qs6rKSN(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}
