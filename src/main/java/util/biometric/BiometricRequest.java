package util.biometric;

/**
 * A request handed to the native layer together with the key callback.
 */
public class BiometricRequest {
}
