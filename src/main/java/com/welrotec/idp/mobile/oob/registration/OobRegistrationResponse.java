package com.welrotec.idp.mobile.oob.registration;

import com.welrotec.idp.mobile.oob.OobMessageResponse;

/**
 * The result of registering the device with the OOB server.
 */
public interface OobRegistrationResponse extends OobMessageResponse {

    /**
     * @return the client id the server gave the device, null when registration failed.
     */
    String getClientId();
}
