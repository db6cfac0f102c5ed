package com.welrotec.idp.mobile.otp.oath.soft;

import com.welrotec.idp.mobile.otp.oath.OathToken;

/**
 * An OATH token held in software on the device.
 */
public interface SoftOathToken extends OathToken {
}
