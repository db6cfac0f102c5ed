/*
 * Produces one-time passwords from a token's seed: getOtp unlocks the seed with the AuthInput,
 * chooses the moving factor and passes it to hotp, which returns the decimal digits. With timestep
 * type NONE the factor is the next counter that SoftOathStore keeps under the token's name;
 * otherwise it is the number of whole steps elapsed since the settings' start time. Each call also
 * records the seconds the value remains valid, which getLastOtpLifespan returns until the next
 * call.
 */
package util.oath;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureContainerFactory;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes HOTP (RFC 4226) and TOTP (RFC 6238) values for a {@link PlainSoftOathToken}.
 */
public class PlainSoftOathDevice implements OathDevice {
    private final PlainSoftOathToken token;
    private final SoftOathSettings settings;
    /**
     * Seconds left in the step of the last time-based OTP; it is 0 after a counter-based OTP and
     * before the first call.
     */
    private int lastLifespan;

    public PlainSoftOathDevice(PlainSoftOathToken token, SoftOathSettings settings) {
        this.token = token;
        this.settings = settings;
    }

    @Override
    public SecureString getOtp(AuthInput input) throws IdpException {
        // The unlocked seed is wiped in the finally block whether or not the OTP is produced.
        byte[] seed = token.unlockSeed(input);
        try {
            long counter;
            SoftOathSettings.OathTimestepType type = settings.getTimestepType();
            if (type == SoftOathSettings.OathTimestepType.NONE) {
                counter = SoftOathStore.nextCounter(token.getName());
                lastLifespan = 0;
            } else {
                // Any type other than HOURS or MINUTES counts in seconds. For example, a length of
                // 30 in seconds gives step 30; with now 95, counter is 3 and lifespan is 30 - 5 =
                // 25.
                long step = (long) settings.getTimestepLength() * stepSeconds(type);
                long now = System.currentTimeMillis() / 1000L - settings.getStartTime();
                counter = now / step;
                lastLifespan = (int) (step - now % step);
            }
            return new SecureContainerFactory().fromChars(hotp(seed, counter, settings.getOtpLength(),
                    settings.getHashAlgorithm()), true);
        } finally {
            Arrays.fill(seed, (byte) 0);
        }
    }

    @Override
    public int getLastOtpLifespan() {
        return lastLifespan;
    }

    private static long stepSeconds(SoftOathSettings.OathTimestepType type) {
        switch (type) {
            case HOURS:
                return 3600;
            case MINUTES:
                return 60;
            default:
                return 1;
        }
    }

    /**
     * HOTP: dynamic truncation of HMAC(seed, counter), reduced to {@code digits} decimal digits.
     */
    static char[] hotp(byte[] seed, long counter, int digits, SoftOathSettings.OathHashAlgorithm algorithm)
            throws IdpException {
        // The counter is written big-endian into 8 bytes, so counter 1 becomes seven zero bytes
        // followed by 0x01.
        byte[] msg = new byte[8];
        for (int i = 7; i >= 0; i--) {
            msg[i] = (byte) counter;
            counter >>>= 8;
        }
        // The MAC name comes from the enum constant's name (a constant SHA256 would give
        // HmacSHA256); a name the provider lacks makes getInstance throw, which is reported as an
        // IdpException.
        String macName = "Hmac" + algorithm.name();
        byte[] hash;
        try {
            Mac mac = Mac.getInstance(macName);
            mac.init(new SecretKeySpec(seed, macName));
            hash = mac.doFinal(msg);
        } catch (GeneralSecurityException e) {
            throw new IdpException(com.welrotec.idp.mobile.core.IdpResultDomain.IDP, 0, e, "OTP computation failed");
        }
        // Dynamic truncation: the low 4 bits of the last byte select an offset from 0 to 15, and
        // the four bytes from there form a value whose top bit is masked off, so it is never
        // negative.
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        Arrays.fill(hash, (byte) 0);
        // The result is 10 to the power digits; 6 digits gives 1000000.
        long mod = 1;
        for (int i = 0; i < digits; i++) {
            mod *= 10;
        }
        long value = binary % mod;
        char[] out = new char[digits];
        // Digits are filled from the right, so short values keep leading zeros: 1234 with 6 digits
        // gives 001234.
        for (int i = digits - 1; i >= 0; i--) {
            out[i] = (char) ('0' + value % 10);
            value /= 10;
        }
        return out;
    }
}
