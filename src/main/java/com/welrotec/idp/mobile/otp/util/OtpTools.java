package com.welrotec.idp.mobile.otp.util;

/**
 * Helpers around OTP values.
 */
public class OtpTools {

    /**
     * Ways an OTP can be scrambled before it is shown.
     */
    public enum ScrambleType {
        VAS
    }
}
