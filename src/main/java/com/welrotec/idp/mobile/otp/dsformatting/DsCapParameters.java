package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * Parameters of a dynamic-signature CAP computation.
 */
public class DsCapParameters {

    /** The CAP mode the dynamic signature is computed in. */
    public enum DsCapMode {
        MODE2_TDS
    }
}
