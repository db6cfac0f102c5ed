package util.hex;

// Receives a block of bytes
public interface ByteConsumer {
    void accept(byte[] formatData);
}
