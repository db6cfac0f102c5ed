package com.welrotec.idp.mobile.authentication;

/**
 * An interface used to query the availability and configuration of the authentication modes.
 */
public interface AuthService {
    /**
     * Get the type of the underlying authentication mode this service represents.
     *
     * @return The authentication mode
     */
    AuthMode getAuthMode();

    /**
     * Query if the underlying authentication mode is supported on this device.
     *
     * @return Flag indicating whether or not the type of authentication mode is supported.
     */
    boolean isSupported();

    /**
     * Query if the corresponding authentication mode is configured.
     *
     * @return Flag indicating whether or not this is set up to be used.
     */
    boolean isConfigured();
}
