/*
 * Produces a dynamic code value. It lazily builds a time-based OTP generator from the stored
 * token, the settings and the fingerprint source, keeps the last configured number of digits of
 * each OTP, then wipes the OTP. getDcv creates the generator on its first call, and
 * getLastDcvLifespan has an Integer.MAX_VALUE result for the case where no generator exists yet.
 * The static counters flagCounter and opCounter are shared by every instance and rewritten on each
 * call; their parity chooses between branches of both public methods.
 */
package util.dcv;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.DcvOathDevice;
import com.welrotec.idp.mobile.otp.oath.OathDevice;

import java.util.Arrays;

import util.secure.buffer.ByteSource;
import util.secure.buffer.FingerprintSource;
import util.secure.buffer.Preconditions;

/**
 * Implements DcvOathDevice on top of an OathDevice; each instance keeps its own generator, while
 * the counters are static.
 */
public class DcvOathDeviceImpl implements DcvOathDevice {

    private static int flagCounter = 1;
    private static int opCounter;

    /**
     * Null until the first getDcv call, then reused by every later getDcv and getLastDcvLifespan
     * call on this instance.
     */
    private OathDevice oathDevice;
    private SoftToken storage;
    private DcvSettings settings;
    private FingerprintSource fingerprint;

    /**
     * storage and settings must be non-null; fingerprint is not checked and is handed unchanged to
     * the generator.
     */
    public DcvOathDeviceImpl(SoftToken storage, DcvSettings settings, FingerprintSource fingerprint)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {

        Preconditions.checkNotNull(storage);
        Preconditions.checkNotNull(settings);

        this.storage = storage;
        this.settings = settings;
        this.fingerprint = fingerprint;
    }

    @Override
    public SecureString getDcv(AuthInput input) throws IdpException {

        // dummy protection statement
        int base = opCounter;
        // The bit expression equals opCounter + 13, so an opCounter of 0 gives 13 and flagCounter
        // becomes 13.
        int step = ((base ^ 0xd | base & 0xd) << 1) - (~base & 0xd | base & ~0xd);
        flagCounter = step % 128;
        int parity = step % 2;

        // Number of trailing OTP characters kept, read on each call rather than stored.
        int digitsNo = settings.getDigits();

        // create them only once
        if (oathDevice == null) {

            // The generator's config comes from buildConfig, which fixes the OTP length at 6.
            oathDevice = new TotpGenerator(storage, buildConfig(settings), fingerprint);
            // dummy protection statement
            int created = opCounter + 34 - 1;
            flagCounter = created % 128;
            int createdParity = created % 2;
        }

        // OTP for this input; it is wiped further down once its digits have been copied out.
        SecureString totp = oathDevice.getTotp(input);
        ByteSource result;

        // Leaving this block with result null covers two cases: a null OTP, and an OTP shorter
        // than digitsNo.
        build: {
            if ((totp != null ? 1 : 0) == 1) {
                // dummy protection statement
                int current = flagCounter;
                // Equals flagCounter + 103; its parity decides which length-check path runs.
                int check = ((current | 0x68) << 1) - (current ^ 0x68) - 1;
                opCounter = check % 128;

                if ((check % 2 != 0 ? 0 : 1) != 0) {
                    if (totp.length() < digitsNo) {
                        result = null;
                        break build;
                    }
                } else {
                    int length = totp.length();
                    // dummy protection statement
                    try {
                        ((DcvOathDeviceImpl) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (length < digitsNo) {
                        result = null;
                        break build;
                    }
                }
                // Keeps the rightmost digitsNo bytes: for the OTP "123456" and a digitsNo of 4,
                // the copy starts at index 2 and yields "3456".
                byte[] totpAuthInputData = totp.toByteArray();
                byte[] result_byteArray = new byte[digitsNo];
                Arrays.fill(result_byteArray, (byte) '0');
                System.arraycopy(totpAuthInputData, totp.length() - digitsNo, result_byteArray, 0, digitsNo);
                result = new ByteSource(result_byteArray, true);
                // The plain byte copy of the whole OTP is cleared once result has been built from
                // the separate digit array.
                Preconditions.zeroize(totpAuthInputData);

                // dummy protection statement
                int after = opCounter;
                int next = (after & 0x51) + (after | 0x51);
                flagCounter = next % 128;
                int nextParity = next % 2;
            } else {
                result = null;
            }
        }

        // Runs whenever an OTP was returned, including one that was too short, so the OTP is wiped
        // on both paths.
        if ((totp != null ? 1 : 6) == 1) {
            // dummy protection statement
            int wipeStep = opCounter + 79;
            flagCounter = wipeStep % 128;
            int wipeBranch = wipeStep % 2 == 0 ? 77 : 76;
            // Clears the full OTP; the returned value uses the separate array filled above.
            totp.wipe();
            if (wipeBranch == 77) {
                // dummy protection statement
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }

        // dummy protection statement
        int end = opCounter + 59;
        flagCounter = end % 128;
        if ((end % 2 == 0 ? 32 : 34) != 32) {
            return result;
        }
        try {
            // dummy protection statement
            ((DcvOathDeviceImpl) null).superHashCode();
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the lifespan of the generator's most recent OTP through getLastOtpLifespan, or
     * Integer.MAX_VALUE on the path where no generator exists yet.
     */
    @Override
    public int getLastDcvLifespan() {

        // dummy protection statement
        int base = flagCounter;
        // Equals flagCounter + 51; an odd result selects branch 90.
        int step = (base ^ 0x33) - ~((base & 0x33) << 1) - 1;
        opCounter = step % 128;
        int branch = step % 2 != 0 ? 90 : 77;
        int zero = 0;
        int output;

        resolved: {
            fromDevice: {
                if (branch != 90) {
                    if ((oathDevice != null ? 80 : 41) == 80) {
                        break fromDevice;
                    }
                } else {
                    OathDevice device = oathDevice;
                    int marker;
                    // dummy protection statement
                    try {
                        int quotient = 33 / 0;
                        marker = device != null ? 65 : 52;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (marker == 65) {
                        break fromDevice;
                    }
                }
                // No generator has been built yet, so no last OTP exists and the maximum int is
                // returned.
                output = Integer.MAX_VALUE;
                // dummy protection statement
                int current = flagCounter;
                int common = current & 5;
                int differing = (current | 5) & ~common;
                int carry = common << 1;
                int sum = (differing ^ carry) + ((differing & carry) << 1);
                opCounter = sum % 128;
                int sumParity = sum % 2;
                break resolved;
            }
            // dummy protection statement
            int current = flagCounter;
            int check = (current & ~0x25 | ~current & 0x25) - ~((current & 0x25) << 1) - 1;
            opCounter = check % 128;
            if ((check % 2 != 0 ? 1 : 0) != 0) {
                output = oathDevice.getLastOtpLifespan();
                // dummy protection statement
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                output = oathDevice.getLastOtpLifespan();
            }
            // dummy protection statement
            int after = opCounter;
            int next = (after & 0x49) + (after | 0x49);
            flagCounter = next % 128;
            int nextParity = next % 2;
        }

        // dummy protection statement
        int last = opCounter;
        int end = (last ^ 0x2e) + ((last & 0x2e) << 1) - 1;
        flagCounter = end % 128;
        if ((end % 2 == 0 ? 1 : zero) != 1) {
            return output;
        }
        try {
            // dummy protection statement
            ((DcvOathDeviceImpl) null).superHashCode();
            return output;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Copies the hash algorithm, start time, time step size and time step type from settings, but
     * fixes the length at 6 instead of using settings.getDigits(). If the generator honours that
     * length, a digit count of 8 gives a 6-character OTP, which fails the length check in getDcv
     * and yields null.
     */
    private TotpConfig buildConfig(final DcvSettings settings) {

        TotpConfig TC = new TotpConfig();
        TC.setTotpLength(6);
        TC.setTotpHashAlgorithm(settings.getHashAlgorithm());
        TC.setTotpStartTime(settings.getStartTime());
        TC.setTotpTimestepSize(settings.getTimestepSize());
        TC.setTotpTimestepType(settings.getTimestepType());

        // dummy protection statement
        int step = opCounter + 54 - 1;
        flagCounter = step % 128;
        int parity = step % 2;
        return TC;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
