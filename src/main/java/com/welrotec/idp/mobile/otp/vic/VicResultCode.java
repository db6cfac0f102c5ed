package com.welrotec.idp.mobile.otp.vic;

/**
 * Result codes of VIC related operations.
 */
public class VicResultCode {
    public static final int TOKEN_VIC_RELATED_ERROR = 4300;
}
