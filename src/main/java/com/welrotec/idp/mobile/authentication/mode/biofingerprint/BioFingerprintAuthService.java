/*
 * Offers fingerprint authentication through the platform FingerprintManager, fetched anew on each
 * call from the context held in ApplicationContextHolder. isSupported and isConfigured ask the
 * manager about hardware and enrolment. authenticateUser on a Container checks the sensor,
 * enrolment and, when a user asset is given, whether the fingerprint mode is active on it. Each
 * failed check goes to callbacks.onError and returns without starting the sensor. Otherwise it
 * starts one platform scan and forwards its events. Every instance shares the single static MODE.
 */
package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.AuthService;
import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * Fingerprint authentication through the platform FingerprintManager (the deprecated flavour;
 * BiometricAuthService is the current one). The sensor is found through the context set in
 * ApplicationContextHolder.
 */
@Deprecated
public final class BioFingerprintAuthService implements AuthService {

    /** The fingerprint auth mode; every fingerprint input belongs to it. */
    private static final BioFingerprintAuthMode MODE = new BioFingerprintAuthMode() {
        // Gives the shared mode its printed name.
        @Override
        public String toString() {
            return "BIO_FINGERPRINT";
        }
    };

    private final AuthenticationModule module;

    private BioFingerprintAuthService(AuthenticationModule module) {
        this.module = module;
    }

    /**
     * A null module is rejected with IllegalArgumentException; each call returns a new service.
     */
    public static BioFingerprintAuthService create(AuthenticationModule module) {
        if (module == null) {
            throw new IllegalArgumentException("module is null");
        }
        return new BioFingerprintAuthService(module);
    }

    /**
     * Returns the same MODE as getAuthMode, typed as BioFingerprintAuthMode so callers need no
     * cast.
     */
    public BioFingerprintAuthMode getAuthMode_2() {
        return MODE;
    }

    @Override
    public AuthMode getAuthMode() {
        return MODE;
    }

    /**
     * True when the device has a fingerprint sensor.
     */
    @Override
    public boolean isSupported() {
        // The manager is null when no context has been set, and that case reads as unsupported.
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * True when at least one fingerprint is enrolled.
     */
    @Override
    public boolean isConfigured() {
        FingerprintManager manager = fingerprintManager();
        // Hardware is checked before enrolment, so a true result here also means isSupported is
        // true.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public BioFingerprintContainer getBioFingerprintContainer() {
        // Each call returns a new Container; it holds no state, so any instance does the same
        // work.
        return new Container();
    }

    /**
     * Returns null while ApplicationContextHolder holds no context; every caller in this class
     * treats null as "no sensor".
     */
    static FingerprintManager fingerprintManager() {
        Context context = ApplicationContextHolder.getContext();
        if (context == null) {
            return null;
        }
        return context.getSystemService(FingerprintManager.class);
    }

    /**
     * Input made by a recognised fingerprint; it holds nothing secret.
     */
    static final class Input implements BioFingerprintAuthInput {
        private boolean wiped;

        @Override
        public void wipe() {
            wiped = true;
        }
    }

    /**
     * Runs one fingerprint scan and reports through the callbacks.
     */
    static final class Container extends BioFingerprintContainer {

        @Override
        public void authenticateUser(Authenticatable userAsset, final CancellationSignal cancellationSignal,
                                     final BioFingerprintAuthenticationCallbacks callbacks) {
            // Every outcome is reported through callbacks, so a null value is refused before any
            // check.
            if (callbacks == null) {
                throw new IllegalArgumentException("callbacks is null");
            }
            // Checks run in order (sensor, enrolment, mode activation), and the first failure
            // picks the result code.
            FingerprintManager manager = fingerprintManager();
            if (manager == null || !manager.isHardwareDetected()) {
                callbacks.onError(new IdpException(IdpResultDomain.FINGERPRINT,
                        BioFingerprintResultCode.NO_FINGERPRINT_SENSOR, "no fingerprint sensor"));
                return;
            }
            if (!manager.hasEnrolledFingerprints()) {
                callbacks.onError(new IdpException(IdpResultDomain.FINGERPRINT,
                        BioFingerprintResultCode.NO_FINGERPRINTS_REGISTERED, "no fingerprint enrolled"));
                return;
            }
            try {
                // A null userAsset skips the activation check, so the scan runs without an asset.
                if (userAsset != null && !userAsset.isAuthModeActive(MODE)) {
                    callbacks.onError(new IdpException(IdpResultDomain.FINGERPRINT,
                            BioFingerprintResultCode.BIOFINGERPRINTAUTHMODE_NOT_ACTIVATED,
                            "fingerprint mode not activated"));
                    return;
                }
            } catch (IdpException e) {
                callbacks.onError(e);
                return;
            }
            // Fires before the platform scan starts, so a prompt can be shown first.
            callbacks.onStartFPSensor();
            // A null CryptoObject leaves the result unbound to any key, and a null handler leaves
            // the callback thread to the platform.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callbacks.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callbacks.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationFailed() {
                    callbacks.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Success calls onAuthenticationSucceeded and then onSuccess with a fresh
                    // Input. A non-matching finger only reports onAuthenticationFailed, and the
                    // platform keeps listening until a success or an error.
                    callbacks.onAuthenticationSucceeded();
                    callbacks.onSuccess(new Input());
                }
            }, null);
        }
    }
}
