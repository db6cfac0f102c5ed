package util.crypto2;

import java.util.HashMap;
import java.util.Map;

import util.secure.core.license.Digest;
import util.secure.core.license.LicenseParser;

/**
 * Process-wide registry of the SDK core: the configurations registered by name,
 * the password manager, the parsed licence and the core's life-cycle state
 * (configured, blocked, disposed).
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    private final Map<String, Object> services = new HashMap<>();
    private Object passwordManager;
    private LicenseParser license;
    private boolean configured;
    private boolean blocked;
    private boolean disposed;

    private ServiceLocator() {
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public static ServiceLocator getDefault() {
        return getInstance();
    }

    public static ServiceLocator current() {
        return getInstance();
    }

    /** The locator whose {@link #isEnabled(Digest)} tells licensed features. */
    public static ServiceLocator getConfiguration() {
        return getInstance();
    }

    /** The locator whose {@link #isTerminated()} tells whether the core was disposed. */
    public static ServiceLocator state() {
        return getInstance();
    }

    /** Whether the core has been configured. */
    public static boolean isAvailable() {
        ServiceLocator locator = getInstance();
        synchronized (locator) {
            return locator.configured && !locator.disposed;
        }
    }

    /** Whether the licence enables the given feature; false while no licence is set. */
    public synchronized boolean isAvailable(Digest feature) {
        return license != null && license.matchesDigest(feature);
    }

    public boolean isEnabled(Digest feature) {
        return isAvailable(feature);
    }

    public synchronized boolean isReady() {
        return configured && !disposed;
    }

    public synchronized boolean isBlocked() {
        return blocked;
    }

    public synchronized boolean isDisposed() {
        return disposed;
    }

    public boolean isTerminated() {
        return isDisposed();
    }

    public synchronized void configure(LicenseParser license) {
        this.license = license;
        this.configured = true;
        this.disposed = false;
    }

    public synchronized void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public synchronized void dispose() {
        services.clear();
        passwordManager = null;
        license = null;
        configured = false;
        disposed = true;
    }

    public synchronized void register(String name, Object service) {
        services.put(name, service);
    }

    public synchronized Object lookup(String name) {
        return services.get(name);
    }

    public Object locate(String name) {
        return lookup(name);
    }

    public Object get(String name) {
        return lookup(name);
    }

    public synchronized Object getPasswordManager() {
        return passwordManager;
    }

    public synchronized void setPasswordManager(Object passwordManager) {
        this.passwordManager = passwordManager;
    }
}
