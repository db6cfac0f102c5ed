package com.welrotec.idp.mobile.authentication;

/**
 * Input a user gives to authenticate (a PIN, a biometric result). It can be wiped once used.
 */
public interface AuthInput {

    /**
     * Wipes the held input.
     */
    void wipe();
}
