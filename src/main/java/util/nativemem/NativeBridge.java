package util.nativemem;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of the idp-shared native library functions that this package's buffers
 * call by their exported names; every constant is the same loaded library.
 */
interface NativeBridge extends Library {

    NativeBridge LIBRARY = Native.loadLibrary("idp-shared", NativeBridge.class);
    NativeBridge library = LIBRARY;
    NativeBridge Calls = LIBRARY;

    int _2JVUiEpN6WLDeCuTpcvVD9(Object arg1, Object arg2, Object arg3);

    int _F2Q8SjfKJL7nxcwYh1jpAKL9HaWpn43Kh(Object arg1, Object arg2, Object arg3, Object arg4);

    int _3PhRVUSvQamu2P4UesC5HrihNszNFXKoH(Object arg1, Object arg2, Object arg3);
}
