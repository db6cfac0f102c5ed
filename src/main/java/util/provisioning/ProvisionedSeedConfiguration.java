package util.provisioning;

import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningProtocol;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.util.Arrays;

import util.oath.OathSeedSource;

/**
 * Provisioning configuration holding the OATH seed and settings a provisioning server delivered,
 * so the OATH token manager can store the token.
 */
public class ProvisionedSeedConfiguration extends ProvisioningConfiguration implements OathSeedSource {

    private final byte[] seed;
    private final SoftOathSettings settings;

    /**
     * @param seed     the token seed; this object keeps the array and wipes it in {@link #wipe()}
     * @param settings algorithm, OTP length and time step the seed is used with
     */
    public ProvisionedSeedConfiguration(byte[] seed, SoftOathSettings settings) {
        super(DskppProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion());
        this.seed = seed;
        this.settings = settings;
    }

    @Override
    public byte[] getOathSeed() {
        return seed.clone();
    }

    @Override
    public SoftOathSettings getOathSettings() {
        return settings;
    }

    @Override
    public void wipe() {
        Arrays.fill(seed, (byte) 0);
    }
}
