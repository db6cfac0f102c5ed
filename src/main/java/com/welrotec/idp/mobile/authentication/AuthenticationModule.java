package com.welrotec.idp.mobile.authentication;

/**
 * This class gives access to the authentication module.
 */
public class AuthenticationModule {

    private AuthenticationModule() {
    }

    public static AuthenticationModule create() {
        return new AuthenticationModule();
    }

}
