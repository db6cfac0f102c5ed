package util.nativemem2;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of a function of the idp-shared native library, which this package's
 * buffers call by its exported name.
 */
interface IdpPairCallA extends Library {

    IdpPairCallA library = Native.loadLibrary("idp-shared", IdpPairCallA.class);

    int _D77kJfwkbn5UJDdtnZxnBCnmPSud6pvzkiw8p5Y8Hv6E(Object arg1, Object arg2);
}
