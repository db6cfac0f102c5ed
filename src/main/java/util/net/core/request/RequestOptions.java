package util.net.core.request;

/**
 * Connection settings for HTTP requests: the timeout (milliseconds, used for both connect
 * and read) and how the server's certificate and host name are checked.
 */
public final class RequestOptions {
    private final int timeout;
    private final boolean allowInsecure;
    private final boolean useCustomTrust;
    private final boolean verifyHostname;

    public RequestOptions(int timeout, boolean allowInsecure, boolean useCustomTrust, boolean verifyHostname) {
        this.timeout = timeout;
        this.allowInsecure = allowInsecure;
        this.useCustomTrust = useCustomTrust;
        this.verifyHostname = verifyHostname;
    }

    /** Connect and read timeout in milliseconds. */
    public int getTimeout() {
        return timeout;
    }

    /** Whether plain (non-TLS) connections are allowed. */
    public boolean allowInsecure() {
        return allowInsecure;
    }

    /** Whether the caller's own trust manager is used instead of the system one. */
    public boolean useCustomTrust() {
        return useCustomTrust;
    }

    /** Whether the server's host name is checked against its certificate. */
    public boolean verifyHostname() {
        return verifyHostname;
    }
}
