package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import util.provisioning.ProvisioningKeys;

/**
 * Builder for creating Legacy-type {@link ProvisioningConfiguration} objects that can be used to provision OTP tokens.
 */
public class LegacyTokenConfigurationBuilder
{
    private SecureByteArray   firstSecret  = null;
    private SecureByteArray   secondSecret = null;
    private SecureByteArray   thirdSecret  = null;

    public LegacyTokenConfigurationBuilder(SecureByteArray firstSecret, SecureByteArray secondSecret,
            SecureByteArray thirdSecret)
    {
        this.firstSecret = firstSecret;
        this.secondSecret = secondSecret;
        this.thirdSecret = thirdSecret;
    }

    /**
     * Constructs a new {@link ProvisioningConfiguration} that can be used to provision Legacy OTP Tokens
     *
     * @return ProvisioningConfiguration object that is populated with the secrets passed into this class
     */
    public ProvisioningConfiguration build()
    {
        return new ProvisioningKeys(firstSecret, secondSecret, thirdSecret);
    }
}
