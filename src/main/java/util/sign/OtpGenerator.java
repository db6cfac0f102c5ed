/*
 * Produces one-time passwords from a native authentication input. readOtp takes only the input,
 * while generateOtp also takes a challenge, a second string, and paired arrays of indices and raw
 * parameter blocks.
 */
package util.sign;

import com.welrotec.idp.mobile.core.IdpException;

import util.auth.NativeAuthInput;
import util.errors2.ApplicationException;
import util.a.y.fingerprint.error.FingerprintDecodeException;
import util.a.y.fingerprint.error.FingerprintEncodeException;

public interface OtpGenerator {
    String generateOtp(NativeAuthInput input, String challenge, String cipherKey, int[] action, byte[][] params) throws FingerprintEncodeException, ApplicationException, FingerprintDecodeException, IdpException;
    String readOtp(NativeAuthInput input) throws FingerprintEncodeException, ApplicationException, FingerprintDecodeException, IdpException;
}
