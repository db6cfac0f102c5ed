package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import util.oath.PlainOathTokenManager;
import util.oath.PlainSoftOathDevice;
import util.oath.PlainSoftOathToken;
import util.oath.SoftOathStore;

/**
 * Entry point to OATH tokens: the token manager and the devices computing their OTPs.
 */
public class OathService {
    private final OtpModule module;
    private final OathTokenManager tokenManager = new PlainOathTokenManager();

    private OathService(OtpModule module) {
        this.module = module;
    }

    public static OathService create(OtpModule module) {
        if (module == null) {
            throw new IllegalArgumentException("module is null");
        }
        return new OathService(module);
    }

    public OathTokenManager getTokenManager() {
        return tokenManager;
    }

    /**
     * Creates the device that computes the OTPs of a software token with the settings it was stored with.
     */
    public OathDevice createSoftOathDevice(SoftOathToken token) throws IdpException {
        return createSoftOathDevice(token, SoftOathStore.settings(token.getName()));
    }

    /**
     * Creates the device that computes the OTPs of a software token with the given settings.
     */
    public OathDevice createSoftOathDevice(SoftOathToken token, SoftOathSettings settings) throws IdpException {
        if (!(token instanceof PlainSoftOathToken)) {
            throw new IllegalArgumentException("Unsupported token");
        }
        return new PlainSoftOathDevice((PlainSoftOathToken) token, settings);
    }
}
