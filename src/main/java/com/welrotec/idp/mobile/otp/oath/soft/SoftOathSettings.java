package com.welrotec.idp.mobile.otp.oath.soft;

/**
 * Settings of a software OATH device: hash algorithm, OTP length and time step (NONE gives HOTP).
 */
public class SoftOathSettings {

    /** HMAC hash used for the OTP. */
    public enum OathHashAlgorithm {
        SHA1, SHA256, SHA512
    }

    /** Unit of the TOTP time step; NONE means event-based (HOTP). */
    public enum OathTimestepType {
        NONE, SECONDS, MINUTES, HOURS
    }

    private OathHashAlgorithm hashAlgorithm = OathHashAlgorithm.SHA1;
    private int otpLength = 6;
    private OathTimestepType timestepType = OathTimestepType.SECONDS;
    private int timestepLength = 30;
    private long startTime;

    public OathHashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(OathHashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public int getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(int otpLength) {
        this.otpLength = otpLength;
    }

    public OathTimestepType getTimestepType() {
        return timestepType;
    }

    public int getTimestepLength() {
        return timestepLength;
    }

    public void setTimestep(OathTimestepType timestepType, int timestepLength) {
        this.timestepType = timestepType;
        this.timestepLength = timestepLength;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
