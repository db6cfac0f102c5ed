/*
 * Exception in the IDP domain for device fingerprint failures. Each message goes in as the
 * argument of a "%s" pattern rather than as the pattern itself.
 */
package com.welrotec.idp.mobile.core.devicefingerprint;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * Device fingerprint data could not be read or did not match (codes 3100-3102 of IdpResultCode).
 */
public class DeviceFingerprintException extends IdpException {

    public DeviceFingerprintException(String message) {
        // Without a code, the exception reports FINGERPRINT_FAILED_TO_READ_DATA.
        this(IdpResultCode.FINGERPRINT_FAILED_TO_READ_DATA, message);
    }

    public DeviceFingerprintException(int code, String message) {
        super(IdpResultDomain.IDP, code, "%s", message);
    }

    public DeviceFingerprintException(int code, Throwable cause, String message) {
        super(IdpResultDomain.IDP, code, cause, "%s", message);
    }
}
