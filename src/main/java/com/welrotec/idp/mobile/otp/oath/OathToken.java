package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.otp.Token;

/**
 * A token that computes OATH one-time passwords (HOTP/TOTP).
 */
public interface OathToken extends Token {

    /**
     * What a provisioned token can do: OTPs only, or OTPs from two seeds.
     */
    enum TokenCapability {
        OTP,
        DUAL_SEED
    }
}
