package util.otp.sdk.scramble;

import com.welrotec.idp.mobile.otp.util.OtpTools;

class ScrambleTypeMap {

    // Maps each scramble type ordinal to its switch case number.
    static final int[] SCRAMBLE_TYPE_CASES = new int[OtpTools.ScrambleType.values().length];

    static {
        try {
            SCRAMBLE_TYPE_CASES[OtpTools.ScrambleType.VAS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present in the runtime enum
        }
    }
}
