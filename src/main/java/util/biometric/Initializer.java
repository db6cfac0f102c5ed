package util.biometric;

import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthMode;

/**
 * The biometric authentication mode handed out by the biometric auth service.
 */
public class Initializer implements BiometricAuthMode {
}
