package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

/**
 *
 * Implementations of this interface are called back when the user has entered the pins, or cancelled
 * the pin entry, during DSKPP provisioning.
 *
 */
public interface DskppServerPinCallback
{
    public void onPinEntered(
            PinAuthInput pin1,
            PinAuthInput pin2);

    public void onPinEntryCancelled();
}
