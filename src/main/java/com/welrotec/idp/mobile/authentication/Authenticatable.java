package com.welrotec.idp.mobile.authentication;

import com.welrotec.idp.mobile.core.IdpException;

import java.util.Set;

/**
 * This interface represents an authenticatable asset. The asset can activate and deactivate
 * authentication modes.
 */
public interface Authenticatable {

    /**
     * This method activates the given authentication mode.
     *
     * @param authMode The authentication mode to activate
     * @param input    The information required to activate
     * @throws com.welrotec.idp.mobile.authentication.IdpAuthException An exception describing the
     *                                                                failure. Subclasses
     *                                                                may have additional details
     */
    void activateAuthMode(AuthMode authMode, AuthInput input) throws IdpException;

    /**
     * The method deactivates the given authentication mode.
     *
     * @param authMode The authentication mode to deactivate
     * @throws com.welrotec.idp.mobile.authentication.IdpAuthException An exception describing the
     *                                                                failure. Subclasses may have
     *                                                                additional details
     */
    void deactivateAuthMode(AuthMode authMode) throws IdpException;

    /**
     * Returns a unique identification of the object that implements userAssetAuthentication.
     *
     * @return UUID The universal unique identification of the object.
     * @throws IdpException An exception describing the failure
     */
    String getUUID() throws IdpException;

    /**
     * Query if there are authentication settings for the specified authentication mode.
     *
     * @param mode The mode to check for authentication settings.
     * @return Flag indicating whether or not authentication settings for the specified mode is
     * active.
     * @throws IdpException An exception describing the failure
     */
    boolean isAuthModeActive(AuthMode mode) throws IdpException;

    /**
     * Get a list of all the currently enabled authentication modes for an asset.
     *
     * @return List of authentication modes currently enabled for the asset.
     * @throws IdpException An exception describing the failure
     */
    Set<AuthMode> getActivatedModes() throws IdpException;

    /**
     * Method to retrieve information about whether multi authentication mode is enabled.
     *
     * @return information about whether multi authentication mode is enabled.
     * @throws IdpException An exception describing the failure
     */
    boolean isMultiAuthModeEnabled() throws IdpException;
}
