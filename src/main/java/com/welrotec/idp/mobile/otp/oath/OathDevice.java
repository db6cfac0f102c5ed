package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * Computes OTPs from a token once the user has authenticated.
 */
public interface OathDevice {

    /**
     * Computes the current OTP; the input (PIN or biometric) unlocks the token's key.
     */
    SecureString getOtp(AuthInput input) throws IdpException;

    /**
     * Seconds the last OTP stays valid.
     */
    int getLastOtpLifespan();
}
