/*
 * Maps a byte array and key material to a new byte array.
 */
package util.a.y.nativehandle;

import util.crypto2.NativeException;

public interface FingerprintTransform {
   byte[] transform(byte[] data, byte[] keyMaterial) throws NativeException;
}
