/*
 * Packs a device fingerprint token policy into one flag byte and rebuilds a policy from such a
 * byte plus separately supplied custom data. Each setting owns one bit, so encoding adds bits and
 * decoding tests them with masks.
 */
package util.fingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import util.crypto2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public final class DeviceFingerprintPolicyCodec {

    /**
     * The sign bit. -128 sign-extends to int on both sides of the decode comparison, so the mask
     * test still holds.
     */
    private static final byte FLAG_FAIL_IF_INVALID = -128;          // 1000_0000
    private static final byte FLAG_ENABLED = 0b1;                   // 1
    private static final byte FLAG_INCLUDE_SERVICE = 0b1 << 1;      // 2
    private static final byte FLAG_INCLUDE_SOFT = 0b1 << 2;         // 4
    private static final byte FLAG_HAS_CUSTOM_DATA = 0b1 << 3;      // 8
    private static final byte FLAG_INCLUDE_HARDWARE_KEY = 0b1 << 4; // 16

    /**
     * The policy's source must be non-null, since isActive is called on it unconditionally. Each
     * bit is added at most once, so += acts like OR; for example, fail-if-invalid, enabled and
     * SOFT give -128 + 1 + 4 = -123.
     */
    public static byte encodeSourceFlags(DeviceFingerprintTokenPolicy policy) {
        byte flags = 0;
        DeviceFingerprintSource source = policy.getDeviceFingerprintSource();

        if (policy.isFailIfInvalid()) {
            flags += FLAG_FAIL_IF_INVALID;
        }
        // The enabled bit comes from the source itself when it is a FingerprintSource, otherwise
        // from whether ServiceLocator reports availability.
        if (source instanceof FingerprintSource) {
            FingerprintSource fingerprintSource = (FingerprintSource) source;
            if (fingerprintSource.getEnabled()) {
                flags += FLAG_ENABLED;
            }
        } else if (ServiceLocator.isAvailable()) {
            flags += FLAG_ENABLED;
        }

        if (source.isActive(DeviceFingerprintSource.Type.SERVICE))
            flags += FLAG_INCLUDE_SERVICE;
        if (source.isActive(DeviceFingerprintSource.Type.SOFT))
            flags += FLAG_INCLUDE_SOFT;
        if (source.isActive(DeviceFingerprintSource.Type.HARDWARE_KEY))
            flags += FLAG_INCLUDE_HARDWARE_KEY;
        // Only records that custom data exists; the bytes themselves must be carried separately.
        if (source.getCustomData() != null)
            flags += FLAG_HAS_CUSTOM_DATA;

        return flags;
    }

    /**
     * Reverses encodeSourceFlags except for the custom-data bit, which is not read; customData is
     * used as given. Types are collected in SERVICE, SOFT, HARDWARE_KEY order, so -123 yields
     * fail-if-invalid, enabled and SOFT only.
     */
    public static DeviceFingerprintTokenPolicy decodeTokenPolicy(byte[] customData, byte flags) {
        boolean failIfInvalid = (flags & FLAG_FAIL_IF_INVALID) == FLAG_FAIL_IF_INVALID;
        boolean enabled = (flags & FLAG_ENABLED) == FLAG_ENABLED;

        List<DeviceFingerprintSource.Type> types = new ArrayList<>();
        if ((flags & FLAG_INCLUDE_SERVICE) == FLAG_INCLUDE_SERVICE)
            types.add(DeviceFingerprintSource.Type.SERVICE);
        if ((flags & FLAG_INCLUDE_SOFT) == FLAG_INCLUDE_SOFT)
            types.add(DeviceFingerprintSource.Type.SOFT);
        if ((flags & FLAG_INCLUDE_HARDWARE_KEY) == FLAG_INCLUDE_HARDWARE_KEY)
            types.add(DeviceFingerprintSource.Type.HARDWARE_KEY);

        return new DeviceFingerprintTokenPolicy(
                failIfInvalid,
                new FingerprintSource(enabled, customData, types.toArray(new DeviceFingerprintSource.Type[0]))
        );
    }
}
