/*
 * Produces provisioning results by copying the type, length, key size, MAC length, IV and
 * encrypted data from a ProvisioningCrypto into a new ProvisioningMessageV3 on every loadToken
 * call. The ProvisioningCrypto is checked to be non-null when the factory is constructed.
 */
package util.provisioning;

import util.secure.buffer.Preconditions;

public class ParamsMessageFactory implements ProvisionedTokenSource {
    private static int sequence = 1;
    private static int lastSequence;

    private ProvisioningCrypto params = null;

    public ParamsMessageFactory(ProvisioningCrypto crypto) {
        Preconditions.checkNotNull(crypto);
        params = crypto;
    }

    @Override
    public ProvisionResult loadToken() {
        ProvisionResult result = new ProvisioningMessageV3(params.getType(),
                params.getLength(),
                params.getKeySize(),
                params.getMacLength(),
                params.getIv(),
                params.getEncrypted());
        lastSequence = (sequence + 117) % 128;
        return result;
    }
}
