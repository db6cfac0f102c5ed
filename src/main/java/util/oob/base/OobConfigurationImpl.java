/*
 * Holds the root policy, TLS configuration and device fingerprint source, and returns them through
 * three getters. The constructor sets all three fields, so the field defaults below are replaced
 * on every construction. The fingerprint source is stored only after
 * FingerprintSourceFilter.filterActiveSources has processed it.
 */
package util.oob.base;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.oob.OobConfiguration;

import util.fingerprint2.FingerprintSourceFilter;

public class OobConfigurationImpl extends OobConfiguration {
    private OobConfiguration.OobRootPolicy rootPolicy = OobConfiguration.OobRootPolicy.IGNORE;
    private DeviceFingerprintSource fingerprintSource = DeviceFingerprintSource.DEFAULT;
    private TlsConfiguration tlsConfiguration = new TlsConfiguration();

    public OobConfigurationImpl(OobRootPolicy rootPolicy, TlsConfiguration tlsConfiguration, DeviceFingerprintSource fingerprintSource) {
        this.rootPolicy = rootPolicy;
        this.tlsConfiguration = tlsConfiguration;
        // The getter ˏ returns this filtered value, not the argument as passed in.
        this.fingerprintSource = FingerprintSourceFilter.filterActiveSources(fingerprintSource);
    }

    public OobRootPolicy ˋ() {
        return this.rootPolicy;
    }

    public DeviceFingerprintSource ˏ() {
        return fingerprintSource;
    }

    public TlsConfiguration ॱ() {
        return tlsConfiguration;
    }

    static {
        // Runs once when the class loads. keyBytes and xorKey are declared later without
        // initializers, so they keep the values set here.
        initKeyBytes();
    }
    public static byte[] keyBytes;
    public static int xorKey;

    private static void initKeyBytes() {
        keyBytes = new byte[] {117, 31, 96, 110, 10, -15, 14, 40, -41, 14, 2};
        xorKey = 240;
    }
}
