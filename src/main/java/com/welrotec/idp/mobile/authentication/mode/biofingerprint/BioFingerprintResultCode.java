package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

/**
 * This class contains result codes related to fingerprint.
 */
@Deprecated
public class BioFingerprintResultCode {

    /**
     * Result success
     */
    public static final int SUCCESS = 0;

    /**
     * Constant for failure due to the API level.
     */
    public static final int API_LEVEL_23                         = 6200;
    /**
     * Constant for failure due to no fingerprint reader/sensor support.
     */
    public static final int NO_FINGERPRINT_SENSOR                = 6201;
    /**
     * Constant for failure due to no fingerprint recorded.
     */
    public static final int NO_FINGERPRINTS_REGISTERED           = 6202;
    /**
     * Constant for failure due to an unexpected null reference.
     */
    public static final int UNEXPECTED_NULL_REFERENCE            = 6203;
    /**
     * Constant for failure on invalid key.
     */
    public static final int INVALID_KEY_EXCEPTION                = 6204;
    /**
     * Constant for failure on invalid key spec.
     */
    public static final int INVALID_KEY_SPEC_EXCEPTION           = 6205;
    /**
     * Constant for failure on invalid algorithm parameter.
     */
    public static final int INVALID_ALGORITHM_PARAMETER_EXCEPTION= 6206;
    /**
     * Constant for method not implemented.
     */
    public static final int NOT_IMPLEMENTED                      = 6207;
    /**
     * Constant for failure when no key found.
     */
    public static final int NO_KEY_EXCEPTION                     = 6208;
    /**
     * Constant for no fingerprint authentication callback set .
     */
    public static final int BIOFINGERPRINTAUTHENTICATIONCALLBACK_NULL_REFERENCE = 6209;
    /**
     * Constant for no fingerprint authentication activation.
     */
    public static final int BIOFINGERPRINTAUTHMODE_NOT_ACTIVATED = 6210;
    /**
     * Constant for no token.
     */
    public static final int NO_TOKEN                             = 6211;
    /**
     * Constant for failure on illegal block size.
     */
    public static final int ILLEGALBLOCKSIZE_EXCEPTION           = 6212;
    /**
     * Constant for failure when the UUID can not be retrieved.
     */
    public static final int NO_UUID                              = 6213;
    /**
     * Constant for no UUID in the database.
     */
    public static final int NO_UUID_IN_DB                        = 6214;
    /**
     * Constant for no fingerprint cache.
     */
    public static final int NO_CACHE                             = 6215;
    /**
     * Constant for failure on invalidated key.
     */
    public static final int PERMANENTLY_KEY_INVALIDATED_EXCEPTION= 6216;
    /**
     * Constant for failure on deactivate all tokens.
     */
    public static final int DEACTIVATE_ALL_TOKENS_ERROR          = 6217;
    /**
     * Constant for failure when fingerprint native lib call failed.
     */
    public static final int BIOFP_NATIVE_FAILURE                 = 6218;
    /**
     * Constant for failure at initializing the asymmetric cipher.
     */
    public static final int FAILED_INIT_ASYM_CIPHER              = 6219;
    private BioFingerprintResultCode() {
    }
}
