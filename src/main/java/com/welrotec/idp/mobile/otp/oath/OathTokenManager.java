package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

/**
 * Creates, loads and removes OATH tokens.
 */
public interface OathTokenManager extends TokenManager {

    <T extends OathToken> T getToken(String name) throws IdpException;

    /**
     * Loads a token bound to the given device fingerprint data.
     */
    <T extends OathToken> T getToken(String name, byte[] deviceFingerprintData) throws IdpException;

    /**
     * Loads the token with the given user token id, or returns null.
     */
    <T extends OathToken> T getTokenWithUserTokenId(int id) throws IdpException;

    <T extends OathToken> T getTokenWithUserTokenId(int id, byte[] deviceFingerprintData) throws IdpException;

    OathToken.TokenCapability getTokenCapability(String name) throws IdpException;

    <T extends OathToken> T createToken(String name, ProvisioningConfiguration config) throws IdpException;

    /**
     * Creates the token in the background and reports to the callback.
     */
    void createToken(String name, ProvisioningConfiguration config, DeviceFingerprintTokenPolicy policy,
            TokenManager.TokenCreationCallback callback);

    void createToken(String name, ProvisioningConfiguration config, OathToken.TokenCapability capability,
            DeviceFingerprintTokenPolicy policy, TokenManager.TokenCreationCallback callback);

    /**
     * Creates, in the background, a token not bound to the device fingerprint.
     */
    void createLowPlatformCouplingToken(String name, ProvisioningConfiguration config,
            TokenManager.TokenCreationCallback callback);

    <T extends OathToken> T createToken(String name, ProvisioningConfiguration config,
            OathToken.TokenCapability capability) throws IdpException;

    <T extends OathToken> T createToken(String name, ProvisioningConfiguration config,
            DeviceFingerprintTokenPolicy policy) throws IdpException;

    <T extends OathToken> T createToken(String name, ProvisioningConfiguration config,
            OathToken.TokenCapability capability, DeviceFingerprintTokenPolicy policy) throws IdpException;

    /**
     * Stores a token whose configuration carries its seed ({@code util.oath.OathSeedSource}); the seed is
     * kept wrapped under the PIN.
     */
    <T extends OathToken> T createToken(String name, ProvisioningConfiguration config, SecureString pin)
            throws IdpException;
}
