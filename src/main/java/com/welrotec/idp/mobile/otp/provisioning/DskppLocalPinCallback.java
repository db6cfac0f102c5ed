package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

/**
 * Answer to a local PIN request made during DSKPP provisioning: the app either hands over the PIN the
 * user entered or reports that the entry was cancelled.
 */
public interface DskppLocalPinCallback {

    /**
     * The user entered the PIN that will protect the token.
     */
    void onPinEntered(PinAuthInput pin);

    /**
     * The user cancelled the PIN entry; provisioning stops.
     */
    void onPinEntryCancelled();
}
