package util.cipher.bridge;

/**
 * Owner of a native handle (the device environment a token's native operations run in); see
 * util.a.y.nativehandle.NativeHandleHolder.
 */
public interface NativeHandleOwner {
}
