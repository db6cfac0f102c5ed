/*
 * Checked exception signalling that device fingerprint data could not be encoded.
 */
package util.a.y.fingerprint.error;

public class FingerprintEncodeException extends Exception {
}
