package com.welrotec.idp.mobile.core.devicefingerprint;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * What the device fingerprint is built from: optional custom data and a set of source types.
 */
public class DeviceFingerprintSource {

    /** Kinds of data the fingerprint can include. */
    public enum Type {
        SOFT,
        HARDWARE_KEY,
        SERVICE
    }

    private final byte[] customData;
    private final Set<Type> types = EnumSet.noneOf(Type.class);

    public DeviceFingerprintSource(byte[] customData, Type... types) {
        this.customData = customData == null ? null : customData.clone();
        if (types != null) {
            this.types.addAll(Arrays.asList(types));
        }
    }

    public byte[] getCustomData() {
        return customData == null ? null : customData.clone();
    }

    public boolean isActive(Type type) {
        return types.contains(type);
    }
}
