package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import util.secure.buffer.SecureBuffer;
import util.provisioning.SplitKey;

/**
 * Builder for creating {@link ProvisioningConfiguration} objects that can be used to provision a Split-key Offline OTP 
 * token.
 */
public class OfflineTokenConfigurationBuilder
{
    private MobileProvisioningProtocol  protocol    = null;
    private SecureBuffer                firstPart   = null;
    private SecureBuffer                thirdPart   = null;
    private SecureBuffer                secondPart  = null;


    /**
     * Constructs an {@link OfflineTokenConfigurationBuilder} with three (3) parts during the provisioning
     * process for an OfflineToken with a provided {@link MobileProvisioningProtocol} being used.
     * 
     * @param protocol MobileProvisioningProtocol used to configure the {@link ProvisioningConfiguration}.
     * @param firstPart SecureByteArray part 1
     * @param secondPart SecureByteArray part 2
     * @param thirdPart SecureByteArray part 3
     */
    public OfflineTokenConfigurationBuilder(MobileProvisioningProtocol protocol, SecureByteArray firstPart,
            SecureByteArray secondPart, SecureByteArray thirdPart)
    {
        this.protocol = protocol;
        this.firstPart = (SecureBuffer) firstPart;
        this.secondPart = (SecureBuffer) secondPart;
        this.thirdPart = (SecureBuffer) thirdPart;
    }

    /**
     * Constructs an {@link OfflineTokenConfigurationBuilder} with only two (2) parts during the provisioning process
     * for an OfflineToken with a provided {@link MobileProvisioningProtocol} being used.
     *
     * @param protocol MobileProvisioningProtocol used to configure the {@link ProvisioningConfiguration}.
     * @param firstPart SecureByteArray part 1
     * @param thirdPart SecureByteArray part 3
     */
    public OfflineTokenConfigurationBuilder(MobileProvisioningProtocol protocol, SecureByteArray firstPart,
            SecureByteArray thirdPart)
    {
        this(protocol, firstPart, null, thirdPart);
    }

    /**
     * Constructs a new {@link ProvisioningConfiguration} that can be used to provision an OfflineToken with a provided
     * {@link MobileProvisioningProtocol} being used.
     * 
     * @return a new ProvisioningConfiguration
     */
    public ProvisioningConfiguration build()
    {
        return (secondPart == null) ? new SplitKey(protocol.getVersion(), firstPart, thirdPart) : new SplitKey(
                protocol.getVersion(), firstPart, secondPart, thirdPart);
    }
}
