package util.core.crypto.params;

/**
 * Raw key bytes for a cipher or MAC; holds its own copy.
 */
public class KeyMaterial
{
    private final byte[] key;

    public KeyMaterial(byte[] key)
    {
        this(key, 0, key.length);
    }

    public KeyMaterial(byte[] key, int offset, int length)
    {
        this.key = new byte[length];
        System.arraycopy(key, offset, this.key, 0, length);
    }

    /** The key bytes (the held array, not a copy). */
    public byte[] getKey()
    {
        return key;
    }
}
