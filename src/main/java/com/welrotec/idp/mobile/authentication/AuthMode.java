package com.welrotec.idp.mobile.authentication;

/**
 * A way of authenticating (PIN, biometric, fingerprint) that can be activated on a token.
 */
public interface AuthMode {
}
