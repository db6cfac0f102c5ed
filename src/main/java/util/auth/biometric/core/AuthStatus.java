package util.auth.biometric.core;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

/**
 * Reads whether biometric authentication is available on this device, with the status codes of
 * {@link BiometricManager#canAuthenticate()}.
 */
public class AuthStatus {

    public int getStatus() {
        Context context = ApplicationContextHolder.getContext();
        if (context == null) {
            return BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        }
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        if (manager == null) {
            return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return manager.canAuthenticate();
    }
}
