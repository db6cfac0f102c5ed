package com.welrotec.idp.mobile.authentication;

/**
 * The IdpAuthException result codes used by the authentication module.
 */
public class AuthResultCode {

    /*
     * Auth module
     */
    /**
     * Error while moving from normal mode to multi-mode.
     */
    public static final int AUTHENTICATION_MODE_MIGRATION_ERROR                =
                                                                                6000;
    /**
     * Error when authentication mode is not enabled (been disabled or has never been enabled).
     */
    public static final int AUTHENTICATION_MODE_NOT_ENABLED_ERROR              =
                                                                                6001;
    /**
     * Error while activating an authentication mode.
     */
    public static final int AUTHENTICATION_MODE_ACTIVATION_ERROR               =
                                                                                6002;
    /**
     * Error while deactivating an authentication mode.
     */
    public static final int AUTHENTICATION_MODE_DEACTIVATION_ERROR             =
                                                                                6003;
    /**
     * General error when removing an asset in response to the deactivation of a mode.
     */
    public static final int AUTHENTICATION_MODE_REMOVE_ASSET_ERROR             =
                                                                                6004;

    /**
     * Error when multiple authentication modes are not allowed.
     */
    public static final int MULTI_AUTHENTICATION_MODE_NOT_ALLOWED              =
                                                                                6005;

    private AuthResultCode() {
        super();
    }
}
