package com.welrotec.idp.mobile.otp.provisioning;

/**
 * Contains information necessary to provision an OTP token.
 *
 * ProvisioningConfiguration objects can be created with the {@link OfflineTokenConfigurationBuilder} or the
 * {@link LegacyTokenConfigurationBuilder}.
 *
 */
public abstract class ProvisioningConfiguration
{
    protected int type;

    protected ProvisioningConfiguration(int type)
    {
        this.type = type;
    }

    /**
     * Wipes the data held by this object.
     */
    public abstract void wipe();
}
