package util.oath;

import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

/**
 * A provisioning configuration that carries a ready OATH seed, so the token manager can store it
 * under the user's PIN.
 */
public interface OathSeedSource {

    /**
     * Returns a copy of the seed; the caller wipes it.
     */
    byte[] getOathSeed();

    /**
     * Algorithm, length and time step the seed is used with.
     */
    SoftOathSettings getOathSettings();
}
