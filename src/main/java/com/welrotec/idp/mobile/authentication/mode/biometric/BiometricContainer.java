package com.welrotec.idp.mobile.authentication.mode.biometric;

import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.Authenticatable;

public abstract class BiometricContainer {

    /**
     * Authenticates the user with the biometric sensor.
     * @param cancellationSignal This is required to cancel the authentication
     * @param authenticationCallbacks The callbacks to handle the authentication states
     */
    public abstract void authenticateUser(Authenticatable userEntry, String dialogFragmentTag,
                                          String title, String subtitle, String negativeButtonText,
                                          CancellationSignal cancellationSignal,
                                          BiometricAuthenticationCallbacks authenticationCallbacks);


}
