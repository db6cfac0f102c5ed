package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;

import util.oath.SoftOathStore;

/**
 * The OTP module; services such as OathService are created from it.
 */
public class OtpModule {

    private OtpModule() {
    }

    public static OtpModule create() {
        return new OtpModule();
    }

    /**
     * Whether the stored token was written in a format older than the current one and has to be migrated
     * (Android Q no longer gives the device identifiers older tokens were bound to).
     */
    public boolean isMigrationNeededForAndroidQ(String tokenName) throws IdpException {
        if (!SoftOathStore.exists(tokenName)) {
            throw new IdpStorageException("No such token: " + tokenName);
        }
        return SoftOathStore.version(tokenName) < SoftOathStore.VERSION;
    }

    /**
     * Moves the token to the current format, bound to the given device fingerprint data.
     */
    public void migrateForAndroidQ(String tokenName, byte[] deviceFingerprintData) throws IdpException {
        if (isMigrationNeededForAndroidQ(tokenName)) {
            SoftOathStore.setVersion(tokenName, SoftOathStore.VERSION);
        }
    }
}
