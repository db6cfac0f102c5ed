package com.welrotec.idp.mobile.otp.vic;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

/**
 * Provides extensions to {@link TokenManager} operations to manage {@link VicToken} OTP tokens.
 * It offers the following capabilities
 * <ul>
 * <li> Get an existing token.
 * <li> Create a new token.
 * </ul>
 * @see TokenManager
 */
public interface VicTokenManager extends TokenManager {

    /**
     * Create a new IDP token.
     * @param        alias alias of the token.
     * @param        config {@link ProvisioningConfiguration} of the token.
     */
    public <T extends VicToken> T createToken(String alias, ProvisioningConfiguration config) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpNetworkException;

    public <T extends VicToken> T createToken(String alias, ProvisioningConfiguration object, DeviceFingerprintTokenPolicy device)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpNetworkException;

    /** Get an existing IDP token.
     * @param        alias alias of the token.
     * @param        tokenId id
     * @return  VicToken
     */
    public <T extends VicToken> T getToken(String alias, byte[] tokenId) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException;

    /** Get an existing IDP token.
     * @param        alias alias of the token.
     * @return   VicToken
     */
    public <T extends VicToken> T getToken(String alias) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException;
}
