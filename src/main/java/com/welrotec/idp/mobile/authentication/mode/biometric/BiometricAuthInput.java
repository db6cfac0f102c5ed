package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.authentication.AuthInput;

/**
 * Base class to facilitate the different representations of input you could use to authentication with the biometric sensor
 */
public interface BiometricAuthInput extends AuthInput {
}
