package com.welrotec.idp.mobile.authentication.mode.biometric;

/**
 * Enumeration of all the result codes that we may return from the classes that make up the IDP service for biometrics.
 */
public class BiometricResultCode {

    private BiometricResultCode() {
    }

    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    public static final int UNEXPECTED_NULL_REFERENCE = 6203;
    public static final int BIOMETRICAUTHENTICATIONCALLBACK_NULL_REFERENCE = 6209;
    public static final int INVALID_KEY_SPEC_EXCEPTION = 6205;
    public static final int INVALID_ALGORITHM_PARAMETER_EXCEPTION = 6206;
    public static final int BIOMETRICAUTHMODE_NOT_ACTIVATED = 6210;
    public static final int NO_CACHE = 6215;
    public static final int PERMANENTLY_KEY_INVALIDATED_EXCEPTION = 6216;
    public static final int DEACTIVATE_ALL_TOKENS_ERROR = 6217;
    public static final int FAILED_INIT_ASYM_CIPHER = 6219;


}
