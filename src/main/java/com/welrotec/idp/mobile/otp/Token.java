package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.IdpException;

/**
 * A stored token, known by its name, whose secret is protected by a PIN and optionally other auth modes.
 */
public interface Token extends Authenticatable {

    String getName();

    void changePin(PinAuthInput oldPin, PinAuthInput newPin) throws IdpException;

}
