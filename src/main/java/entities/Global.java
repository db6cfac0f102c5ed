package entities;

import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthInput;

/**
 * Carries the auth input of a fingerprint unlock from the screen that asked for it to OtpActivity.
 */
public class Global {
    private static BiometricAuthInput bioAuthInput;
    private static BioFingerprintAuthInput bioFpAi;

    public static BiometricAuthInput getBioAuthInput() {
        return bioAuthInput;
    }

    public static void setBioAuthInput(BiometricAuthInput input) {
        bioAuthInput = input;
    }

    public static BioFingerprintAuthInput getBioFpAi() {
        return bioFpAi;
    }

    public static void setBioFpAi(BioFingerprintAuthInput input) {
        bioFpAi = input;
    }
}
