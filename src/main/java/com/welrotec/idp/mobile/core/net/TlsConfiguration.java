/*
 * Immutable holder of a timeout and three permission flags. The no-argument form gives a 30000 ms
 * timeout with all flags false. The only check is that the timeout is not negative.
 */
package com.welrotec.idp.mobile.core.net;

/**
 * TLS settings for the SDK's server connections. The default permits nothing unsafe
 * (no hostname mismatch, no plain connections, no self-signed certificates).
 */
public class TlsConfiguration {

    /** Default connection timeout in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 30000;

    /**
     * Milliseconds. Zero is accepted and negative values are rejected.
     */
    private final int timeout;
    private final boolean hostnameMismatchPermitted;
    private final boolean insecureConnectionsPermitted;
    private final boolean selfSignedServerCertificatesPermitted;

    public TlsConfiguration() {
        this(DEFAULT_TIMEOUT, false, false, false);
    }

    /**
     * The three booleans share one type, so passing them in the wrong order swaps permissions
     * without any error.
     */
    public TlsConfiguration(int timeout, boolean hostnameMismatchPermitted, boolean insecureConnectionsPermitted,
                            boolean selfSignedServerCertificatesPermitted) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout is negative");
        }
        this.timeout = timeout;
        this.hostnameMismatchPermitted = hostnameMismatchPermitted;
        this.insecureConnectionsPermitted = insecureConnectionsPermitted;
        this.selfSignedServerCertificatesPermitted = selfSignedServerCertificatesPermitted;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isHostnameMismatchPermitted() {
        return hostnameMismatchPermitted;
    }

    public boolean isInsecureConnectionsPermitted() {
        return insecureConnectionsPermitted;
    }

    public boolean isSelfSignedServerCertificatesPermitted() {
        return selfSignedServerCertificatesPermitted;
    }
}
