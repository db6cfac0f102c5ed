package com.welrotec.idp.mobile.ui.secureinput;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.ui.UiModule;

import util.secure.buffer.Preconditions;
import util.secure.core.secureinput.SecureInputBuilderImpl;

/**
 * The SecureInputService.
 */
public class SecureInputService {

    /**
     * Instances come only from this factory, since the constructor is private.
     */
    public static SecureInputService create(UiModule uiModule) {

        Preconditions.checkNotNull(uiModule);

        // initialise the authentication module and the PIN service
        AuthenticationModule authenticationModule = AuthenticationModule.create();
        // The PIN service is built from the authentication module, so that module is created
        // first.
        PinAuthService pinAuthService = PinAuthService.create(authenticationModule);

        return new SecureInputService(uiModule);
    }

    private SecureInputService(UiModule uiModule) {

    }

    /**
     * Gets a new instance of SecureInputBuilder.
     *
     * @return a new instance of SecureInputBuilder.
     */
    public SecureInputBuilder getSecureInputBuilder() {
        // Each call returns a new builder.
        return new SecureInputBuilderImpl();
    }
}
