package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.authentication.AuthMode;

/**
 * Base class to facilitate incorporating biometric authentication into your application
 */
public interface BiometricAuthMode extends AuthMode {
}
