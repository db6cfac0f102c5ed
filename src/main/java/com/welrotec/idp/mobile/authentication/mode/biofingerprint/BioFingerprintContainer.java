package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.Authenticatable;

/**
 * The container provides a way to authenticate a given User Asset through the Fingerprint authentication method.
 */

@Deprecated
public abstract class BioFingerprintContainer {

    /**
     * The method helps to authenticate the provided user asset.
     *
     * @param userAsset             The userAsset to authenticate.
     * @param cancellationSignal    The signal used to cancel the authentication.
     * @param callbacks              The callbacks to call depending at the authentication result.
     */
    public abstract void authenticateUser(
            Authenticatable userAsset, final CancellationSignal cancellationSignal,
            BioFingerprintAuthenticationCallbacks callbacks
    );

}
