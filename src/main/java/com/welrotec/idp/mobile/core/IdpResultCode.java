package com.welrotec.idp.mobile.core;

/**
 * Static constants of the result codes
 *
 */
public class IdpResultCode {
    /**
     * Error during security detector debugger detection
     */
    public static final int SECURITY_DETECTOR_DEBUGGER_DETECTION_FAILED = 3303;
    /**
     * Error during security detector hooking framework detection
     */
    public static final int SECURITY_DETECTOR_HOOKING_FRAMEWORK_DETECTION_FAILED = 3302;
    /**
     * Internal error during security detector hooking detection
     */
    public static final int SECURITY_DETECTOR_HOOKING_INTERNAL_ERROR = 3301;
    /**
     * Error during security detector parser
     */
    public static final int SECURITY_DETECTOR_HOOKING_PARSER_FAILED = 3300;
    /**
     * Storage operation failed
     */
    public static final int TOKEN_STORAGE_OPERATION_FAILED = 3000;
    /**
     * Network error
     */
    public static final int TOKEN_NETWORK_ERROR = 3001;
    /**
     * PIN rule error
     */
    public static final int TOKEN_PIN_RULE_ERROR = 3002;
    /**
     * Failed to read fingerprint data
     */
    public static final int FINGERPRINT_FAILED_TO_READ_DATA = 3100;
    /**
     * Fingerprint clone attack detected
     */
    public static final int FINGERPRINT_CLONE_ATTACK_DETECTED = 3101;
    /**
     * Missing access granted by the user to the fingerprint sensor
     */
    public static final int FINGERPRINT_PERMISSION_NOT_GRANTED = 3102;
    /**
     * Fingerprint update failed because the policy is identical
     */
    public static final int FINGERPRINT_UPDATE_FAILED_IDENTICAL_POLICY = 3103;
    /**
     * Secure keypad error
     */
    public static final int SECURE_KEY_PAD_ERROR = 3221;
    /**
     * Secure storage crypto error
     */
    public static final int SECURE_STORAGE_CRYPTO_ERROR = 3220;

    /**
     * Invalid product key
     */
    public static final int PRODUCT_KEY_INVALID = 3229;
    /**
     * Invalid operation during password manager
     */
    public static final int PASSWORD_MANAGER_INVALID_OPERATION = 3213;
    /**
     * Password not yet entered
     */
    public static final int PASSWORD_MANAGER_PASSWORD_NOT_ENTERED = 3212;
    /**
     * Password storage is not open
     */
    public static final int PASSWORD_MANAGER_STORAGE_NOT_OPEN = 3228;
    /**
     * Migration failed
     */
    public static final int PASSWORD_MANAGER_MIGRATION_FAILURE = 3216;
    /**
     * Password id already has a password
     */
    public static final int PASSWORD_MANAGER_PASSWORD_ID_ALREADY_HAS_PASSWORD = 3203;
    /**
     * Password id does not have any password
     */
    public static final int PASSWORD_MANAGER_PASSWORD_ID_HAS_NO_PASSWORD = 3204;
    /**
     * Password id is assigned to a password domain
     */
    public static final int PASSWORD_MANAGER_PASSWORD_ID_ASSIGNED_TO_DOMAIN = 3202;
    /**
     * Unknown password id
     */
    public static final int PASSWORD_MANAGER_UNKNOWN_PASSWORD_ID = 3200;
    /**
     * Invalid fingerprint during operation
     */
    public static final int PASSWORD_MANAGER_INVALID_FINGERPRINT = 3215;
    /**
     * Invalid password
     */
    public static final int PASSWORD_MANAGER_INVALID_PASSWORD = 3205;
    /**
     * Password already entered
     */
    public static final int PASSWORD_MANAGER_PASSWORD_ALREADY_ENTERED = 3211;
    /**
     * Password domain does not contain any password id
     */
    public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_HAS_NO_PASSWORD_ID = 3207;
    /**
     * Password domain already points to a password identifier
     */
    public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_ALREADY_HAS_PASSWORD_ID = 3206;
    /**
     * Password domain already points to this password identifier
     */
    public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_ALREADY_HAS_THIS_PASSWORD_ID = 3209;
    /**
     * Password domain already points to another password identifier
     */
    public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_HAS_DIFFERENT_PASSWORD_ID = 3208;
    /**
     * Password domain not found
     */
    public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_NOT_FOUND = 3214;
    /**
     * Native failure
     */
    public static final int PASSWORD_MANAGER_NATIVE_FAILURE = 3223;
    /**
     * Duplicate password id
     */
    public static final int PASSWORD_MANAGER_DUPLICATE_PASSWORD_ID = 3201;
    /**
     * Illegal internal state
     */
    public static final int PASSWORD_MANAGER_ILLEGAL_INTERNAL_STATE = 3210;
    /**
     * Secure storage error
     */
    public static final int SECURE_STORAGE_ERROR = 3217;
    /**
     * Secure storage property does not exist
     */
    public static final int SECURE_STORAGE_PROPERTY_NOT_EXIST = 3218;
    /**
     * Secure storage already exists with same identifier but different security
     */
    public static final int SECURE_STORAGE_WITH_IDENTIFIER_EXISTS_WITH_DIFFERENT_SECURITY = 3219;
    /**
     * Internal license error
     */
    public static final int LICENSE_INTERNAL = 3222;
    /**
     * File writing error
     */
    public static final int FILE_WRITE_ERROR = 3227;
    /**
     * Unparseable XML
     */
    public static final int LICENSE_XML_ERROR = 3226;
    /**
     * This is the only zero code. Every other code lies in 3000–3303: token 3000–3002, fingerprint
     * 3100–3103, password manager, storage, keypad, license, entitlement, policy and random
     * 3200–3238, and security detector 3300–3303. These are compile-time constants, so callers
     * inline the values and must be recompiled after any change.
     */
    public static final int SUCCESS = 0;
    /**
     * Entitlement quantity not available
     */
    public static final int ENTITLEMENT_NO_QUANTITY = 3223;
    /**
     * Values here are not unique. 3223 is both PASSWORD_MANAGER_NATIVE_FAILURE and
     * ENTITLEMENT_NO_QUANTITY, and 3222 is both LICENSE_INTERNAL and ENTITLEMENT_INVALID. A code
     * alone cannot tell either pair apart, and a switch naming both constants of a pair will not
     * compile.
     */
    public static final int ENTITLEMENT_INVALID_ENFORCEMENT = 3224;
    /**
     * 3224 and 3225 each belong to one constant only.
     */
    public static final int ENTITLEMENT_NO_FEATURE = 3225;
    /**
     * Invalid entitlement
     */
    public static final int ENTITLEMENT_INVALID = 3222;
    /**
     * PIN policy is not allowed
     */
    public static final int PIN_POLICY_NOT_ALLOWED = 3231;
    /**
     * Invalid policy
     */
    public static final int POLICY_INVALID = 3230;
    /**
     * Token policy error
     */
    public static final int TOKEN_POLICY_ERROR = 3232;
    /**
     * Key needs to be reprovisioned
     */
    public static final int KEY_NEED_TO_REPROVISION = 3234;
    /**
     * Token is not supported
     */
    public static final int TOKEN_IS_NOT_SUPPORTED = 3233;
    /**
     * Library needs to be upgraded
     */
    public static final int LIBRARY_NEED_TO_UPGRADE = 3235;
    /**
     * Unknown key format
     */
    public static final int KEY_FORMAT_UNKNOWN = 3236;
    /**
     * Secure random generation failed
     */
    public static final int SECURE_RANDOM_GENERATION_FAILED = 3237;
    /**
     * Secure random self-test failed
     */
    public static final int SECURE_RANDOM_SELF_TEST_FAILED = 3238;

}
