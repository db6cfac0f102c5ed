package com.welrotec.idp.mobile.otp.gpfds.soft;

/**
 * Settings of a software GPF dynamic-signature token.
 */
public interface SoftGpfDsSettings {

    /**
     * Sets the shortest OTP the token produces.
     */
    void setMinimumOtpLength(int minimumOtpLength);
}
