package util.keys;

/**
 * Source of a block of key bytes, read when needed (for example from a key store).
 */
public interface ByteSource {

    /** Returns the bytes of this source. */
    byte[] getBytes();
}
