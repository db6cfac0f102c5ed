/*
 * Integer domains that an IdpException carries next to its result code to say which area failed.
 */
package com.welrotec.idp.mobile.core;

/**
 * Static constants of the result domains
 *
 */
public class IdpResultDomain {

    /**
     * Default domain used by the network and storage exceptions.
     */
    public static final int IDP = 1000;
    public static final int PASSWORD_MANAGEMENT = 1001;
    public static final int FINGERPRINT = 1002;
    public static final int SECURE_STORAGE = 1003;
    public static final int SECURE_KEY_PAD = 1004;
    public static final int LICENSE = 1005;
    public static final int MSP_DOMAIN = 1008;
    public static final int SECURE_RANDOM = 1010;
}
