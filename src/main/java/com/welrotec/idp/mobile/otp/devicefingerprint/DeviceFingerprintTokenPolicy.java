package com.welrotec.idp.mobile.otp.devicefingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

/**
 * How a token binds to the device fingerprint: its source and whether a mismatch makes the token fail.
 */
public class DeviceFingerprintTokenPolicy {
    /** No fingerprint source; a mismatch fails. */
    public static final DeviceFingerprintTokenPolicy DEFAULT = new DeviceFingerprintTokenPolicy(true, null);

    private final boolean failIfInvalid;
    private final DeviceFingerprintSource deviceFingerprintSource;

    public DeviceFingerprintTokenPolicy(boolean failIfInvalid, DeviceFingerprintSource deviceFingerprintSource) {
        this.failIfInvalid = failIfInvalid;
        this.deviceFingerprintSource = deviceFingerprintSource;
    }

    public boolean isFailIfInvalid() {
        return failIfInvalid;
    }

    public DeviceFingerprintSource getDeviceFingerprintSource() {
        return deviceFingerprintSource;
    }
}
