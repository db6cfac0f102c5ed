package util.auth.biometric.mode;

import util.biometric.BiometricRequest;

/**
 * The biometric module's request registered once with the native layer.
 */
public class ModuleListener extends BiometricRequest {
}
