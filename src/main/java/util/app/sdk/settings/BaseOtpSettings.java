package util.app.sdk.settings;

/**
 * Common base of the SDK's OTP token settings classes (see util.otp.settings.OtpLengthSettings).
 */
public class BaseOtpSettings {
}
