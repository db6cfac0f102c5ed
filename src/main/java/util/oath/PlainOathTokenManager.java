package util.oath;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * Plain OathTokenManager over {@link SoftOathStore}, used while the obfuscated OathTokenManagerImpl cannot run.
 * Tokens are created from a configuration carrying its seed ({@link OathSeedSource}) and a PIN.
 */
public class PlainOathTokenManager implements OathTokenManager {

    @Override
    public Set<String> getTokenNames() throws IdpStorageException {
        return SoftOathStore.names();
    }

    @Override
    public boolean removeToken(String name) throws IdpException {
        return SoftOathStore.remove(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends OathToken> T getToken(String name) throws IdpException {
        if (!SoftOathStore.exists(name)) {
            return null;
        }
        return (T) new PlainSoftOathToken(name);
    }

    @Override
    public <T extends OathToken> T getToken(String name, byte[] deviceFingerprintData) throws IdpException {
        return getToken(name);
    }

    @Override
    public <T extends OathToken> T getTokenWithUserTokenId(int id) throws IdpException {
        String name = SoftOathStore.nameOfUserTokenId(id);
        return name == null ? null : getToken(name);
    }

    @Override
    public <T extends OathToken> T getTokenWithUserTokenId(int id, byte[] deviceFingerprintData) throws IdpException {
        return getTokenWithUserTokenId(id);
    }

    /**
     * The plain store keeps one seed per token, so every stored token is an OTP token.
     */
    @Override
    public OathToken.TokenCapability getTokenCapability(String name) throws IdpException {
        if (!SoftOathStore.exists(name)) {
            throw new IdpStorageException("No such token: " + name);
        }
        return OathToken.TokenCapability.OTP;
    }

    @Override
    public void createToken(String name, ProvisioningConfiguration config, DeviceFingerprintTokenPolicy policy,
            TokenManager.TokenCreationCallback callback) {
        createToken(name, config, OathToken.TokenCapability.OTP, policy, callback);
    }

    @Override
    public void createToken(final String name, final ProvisioningConfiguration config,
            final OathToken.TokenCapability capability, final DeviceFingerprintTokenPolicy policy,
            final TokenManager.TokenCreationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OathToken token = createToken(name, config, capability, policy);
                    callback.onSuccess(token, new HashMap<String, String>());
                } catch (IdpException e) {
                    callback.onError(e);
                }
            }
        }).start();
    }

    @Override
    public void createLowPlatformCouplingToken(String name, ProvisioningConfiguration config,
            TokenManager.TokenCreationCallback callback) {
        createToken(name, config, OathToken.TokenCapability.OTP,
                new DeviceFingerprintTokenPolicy(false, null), callback);
    }

    @Override
    public <T extends OathToken> T createToken(String name, ProvisioningConfiguration config) throws IdpException {
        return createToken(name, config, OathToken.TokenCapability.OTP, DeviceFingerprintTokenPolicy.DEFAULT);
    }

    @Override
    public <T extends OathToken> T createToken(String name, ProvisioningConfiguration config,
            OathToken.TokenCapability capability) throws IdpException {
        return createToken(name, config, capability, DeviceFingerprintTokenPolicy.DEFAULT);
    }

    @Override
    public <T extends OathToken> T createToken(String name, ProvisioningConfiguration config,
            DeviceFingerprintTokenPolicy policy) throws IdpException {
        return createToken(name, config, OathToken.TokenCapability.OTP, policy);
    }

    /**
     * Without a PIN the seed cannot be protected, so these forms need a configuration that is itself
     * a PIN holder ({@link AuthSecret}).
     */
    @Override
    public <T extends OathToken> T createToken(String name, ProvisioningConfiguration config,
            OathToken.TokenCapability capability, DeviceFingerprintTokenPolicy policy) throws IdpException {
        if (!(config instanceof AuthSecret)) {
            throw new IdpStorageException("Configuration carries no PIN for token " + name);
        }
        byte[] pin = ((AuthSecret) config).getSecret();
        try {
            return store(name, config, pin);
        } finally {
            Arrays.fill(pin, (byte) 0);
        }
    }

    @Override
    public <T extends OathToken> T createToken(String name, ProvisioningConfiguration config, SecureString pin)
            throws IdpException {
        byte[] pinBytes = pin.toByteArray();
        try {
            return store(name, config, pinBytes);
        } finally {
            Arrays.fill(pinBytes, (byte) 0);
        }
    }

    private <T extends OathToken> T store(String name, ProvisioningConfiguration config, byte[] pin)
            throws IdpException {
        if (name == null || config == null) {
            throw new IllegalArgumentException("name or configuration is null");
        }
        if (!(config instanceof OathSeedSource)) {
            throw new IdpStorageException("Configuration carries no OATH seed for token " + name);
        }
        OathSeedSource source = (OathSeedSource) config;
        byte[] seed = source.getOathSeed();
        try {
            SoftOathStore.create(name, seed, source.getOathSettings(), pin);
        } finally {
            Arrays.fill(seed, (byte) 0);
        }
        return getToken(name);
    }
}
