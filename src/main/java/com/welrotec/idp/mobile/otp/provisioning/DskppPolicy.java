package com.welrotec.idp.mobile.otp.provisioning;

/**
 * Token policy delivered by the provisioning server in the DSKPP exchange: PIN rules, OTP settings and
 * attack counters, one integer value per {@link PolicyParamType}.
 */
public interface DskppPolicy {

    /**
     * The parameters a DSKPP policy carries.
     */
    enum PolicyParamType {
        ATTACK_DELAY,
        CHALLENGE_LEN,
        MAX_ATTACKS,
        MODE,
        NUMERIC_ONLY_PIN_ALLOWED,
        OTP_COMPLEXITY,
        OTP_PROTECTIVE_SUSPEND,
        PASS_CODE_LEN,
        PIN_CACHING,
        PIN_LEN,
        PIN_USE_CHANGES,
        PIN_VERIFICATION_ACTIVE,
        POLICY_LEVEL,
        SECURE_MODE,
        TOTP_TIME_INTERVAL,
        TRANSACTION_SIGN,
        TRIVIAL_PIN_ALLOWED
    }
}
