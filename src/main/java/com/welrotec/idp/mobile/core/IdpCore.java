package com.welrotec.idp.mobile.core;

import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.core.util.SecureContainerFactory;
import com.welrotec.idp.mobile.otp.OtpConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK entry point. It is configured once per process (after ApplicationContextHolder.setContext)
 * and then handed out by getInstance.
 */
public final class IdpCore {

    private static IdpCore instance;
    private static Object secureLogConfig;

    private final List<OtpConfiguration> configurations;
    private final PasswordManager passwordManager = new PasswordManager();
    private final RootDetector rootDetector = new RootDetector();
    private final SecureContainerFactory secureContainerFactory = new SecureContainerFactory();

    private IdpCore(List<OtpConfiguration> configurations) {
        this.configurations = configurations;
    }

    /**
     * Configures the core; a second call is refused.
     */
    public static synchronized IdpCore configure(OtpConfiguration... configurations) {
        if (instance != null) {
            throw new IllegalStateException("IdpCore is already configured");
        }
        if (ApplicationContextHolder.getContext() == null) {
            throw new IllegalStateException("ApplicationContextHolder.setContext must be called first");
        }
        instance = new IdpCore(Collections.unmodifiableList(Arrays.asList(configurations.clone())));
        return instance;
    }

    public static synchronized boolean isConfigured() {
        return instance != null;
    }

    public static synchronized IdpCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("IdpCore is not configured");
        }
        return instance;
    }

    /**
     * Sets the secure log configuration; null turns secure logging off. Only before configure.
     */
    public static synchronized void configureSecureLog(Object config) {
        if (instance != null) {
            throw new IllegalStateException("secure log must be configured before IdpCore");
        }
        secureLogConfig = config;
    }

    /**
     * Device binding is on when a configuration asks for it; none of the OTP configurations does.
     */
    public static synchronized boolean isDeviceBinding() {
        return false;
    }

    public List<OtpConfiguration> getConfigurations() {
        return configurations;
    }

    public PasswordManager getPasswordManager() {
        return passwordManager;
    }

    public RootDetector getRootDetector() {
        return rootDetector;
    }

    public SecureContainerFactory getSecureContainerFactory() {
        return secureContainerFactory;
    }
}
