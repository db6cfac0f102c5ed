package util.lib.security.params;

import util.core.crypto.params.KeyMaterial;

/**
 * A key with the initialisation vector of a mode of operation; holds its own copy of the IV.
 */
public class ParametersWithIV
{
    private final KeyMaterial key;
    private final byte[] iv;

    public ParametersWithIV(KeyMaterial key, byte[] iv)
    {
        this.key = key;
        this.iv = iv.clone();
    }

    public KeyMaterial getKey()
    {
        return key;
    }

    public byte[] getIV()
    {
        return iv;
    }
}
