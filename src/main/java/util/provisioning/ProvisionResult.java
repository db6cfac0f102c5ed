package util.provisioning;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The token material a provisioning protocol run hands back: the protocol version it came from, the
 * key mode (1 for a 16-byte key, 2 for an HMAC key of 20, 32 or 64 bytes, as the subclasses check),
 * the key length, the key bytes and the protocol's side values. release wipes every byte array it
 * holds; after that the result can no longer be prepared.
 */
public class ProvisionResult {

    private final int protocolVersion;
    private final byte mode;
    private final int keyLength;
    private final int firstValue;
    private final int secondValue;
    private final byte[][] parameters;
    private final byte[] key;
    private final Map<String, String> attributes;
    private final int flags;
    private boolean released;

    protected ProvisionResult(int protocolVersion, byte mode, int keyLength, int firstValue, int secondValue,
                              byte[] salt, byte[] key) {
        this(protocolVersion, mode, keyLength, firstValue, secondValue, new byte[][]{salt}, key, null, 0);
    }

    protected ProvisionResult(int protocolVersion, byte mode, int keyLength, int firstValue, int secondValue,
                              byte[] iv, byte[] salt, byte[] key) {
        this(protocolVersion, mode, keyLength, firstValue, secondValue, new byte[][]{iv, salt}, key, null, 0);
    }

    protected ProvisionResult(int protocolVersion, byte mode, int keyLength, int deviceVersion, int protocolValue,
                              int serverVersion, byte[] salt, byte[] first, byte[] second, byte[] third, byte[] key,
                              byte[] fourth, byte[] fifth, Map<String, String> attributes, int flags) {
        this(protocolVersion, mode, keyLength, deviceVersion, protocolValue,
                new byte[][]{salt, first, second, third, fourth, fifth, new byte[]{(byte) serverVersion}},
                key, attributes, flags);
    }

    private ProvisionResult(int protocolVersion, byte mode, int keyLength, int firstValue, int secondValue,
                            byte[][] parameters, byte[] key, Map<String, String> attributes, int flags) {
        if (key == null) {
            throw new IllegalArgumentException("key");
        }
        this.protocolVersion = protocolVersion;
        this.mode = mode;
        this.keyLength = keyLength;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.parameters = parameters;
        this.key = key;
        this.attributes = attributes == null ? Collections.<String, String>emptyMap() : attributes;
        this.flags = flags;
    }

    /**
     * Checks the result is still usable before a protocol step reads it.
     */
    public void prepare() {
        if (released) {
            throw new IllegalStateException("released");
        }
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public byte getMode() {
        return mode;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public byte[] getKey() {
        prepare();
        return key;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Wipes the key and every parameter array; later reads of the key fail.
     */
    public void release() {
        Arrays.fill(key, (byte) 0);
        for (byte[] parameter : parameters) {
            if (parameter != null) {
                Arrays.fill(parameter, (byte) 0);
            }
        }
        released = true;
    }
}
