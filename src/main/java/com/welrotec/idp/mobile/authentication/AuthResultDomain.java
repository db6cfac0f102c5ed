package com.welrotec.idp.mobile.authentication;

/**
 * The IdpAuthException result domain used by the authentication module.
 */
public class AuthResultDomain {

    /**
     * Result domain of the com.welrotec.idp.mobile.authentication package
     */
    public static final int AUTHENTICATION = 4000;

    private AuthResultDomain() {
        super();
    }
}
