package util.keys;

/**
 * Supplies a block of bytes on request, such as key material derived from the device.
 */
public interface ByteProvider {

    /** Returns the bytes this provider stands for. */
    byte[] toBytes();
}
