/*
 * Computes time-based OATH counter values for the soft OTP settings: toCounterBytes turns a clock
 * reading into an 8-byte big-endian step count, windowStart gives the time at which the current
 * step ends, and checkAlgorithm limits the hash algorithm for enabled credentials. Both time
 * methods map the unit to seconds through timestepSeconds and handle the NONE unit before calling
 * it, since timestepSeconds rejects NONE. Error messages are built by decodeString using the KEY
 * field. The two static sequence fields are shared by all static methods and rewritten modulo 128
 * on each call, without synchronization.
 */
package util.oath;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import java.math.BigInteger;

import util.secure.buffer.Preconditions;
import util.cipher.bridge.Credential;
import util.ciphers.CharCipher;

public final class OathCounter {
    /**
     * Key passed to CharCipher.apply and also mixed into each character past the first four in
     * decodeString.
     */
    private static long KEY = 7609192505233385275L;
    private static int sequenceState = 1;
    private static int lastSequence;

    /**
     * Number of time steps elapsed since {@code baseTime}, as an 8-byte big-endian value.
     * Returns null when the timestep type is NONE.
     */
    public static byte[] toCounterBytes(long now, SoftOathSettings.OathTimestepType timestepUnit, int timestepLength, long baseTime) {
        int it = lastSequence + 112 - 1;
        sequenceState = it % 128;
        int sq = it % 2;
        // NONE selects the early return of null; any other unit goes through validation and
        // counting.
        int wipe = timestepUnit == SoftOathSettings.OathTimestepType.NONE ? 99 : 63;
        byte[] bi = null;
        if (wipe != 99) {
            // Resolved before the argument checks, so an unsupported or null unit fails here
            // first.
            int timestepSeconds = timestepSeconds(timestepUnit);
            // A zero length would make the divisor zero; this and the two baseTime checks below
            // reject input with IllegalArgumentException before any arithmetic.
            if (timestepLength == 0) {
                throw new IllegalArgumentException(decodeString("").intern());
            }
            if (baseTime < 0L) {
                throw new IllegalArgumentException(decodeString("").intern());
            }
            if (baseTime > now) {
                throw new IllegalArgumentException(decodeString("").intern());
            }
            BigInteger msec = new BigInteger(decodeString("").intern() + (now - baseTime));
            // The result is the number of whole steps elapsed, e.g. now 1000, baseTime 0, SECONDS
            // and length 30 give 1000 / 30 = 33.
            BigInteger counterValue = msec.divide(new BigInteger(decodeString("").intern() + timestepLength * timestepSeconds));
            byte[] counter;
            try {
                // toByteArray gives the minimal two's-complement form, with a leading zero byte
                // when the top bit is set, so 33 is one byte and 200 is the two bytes 0x00 0xC8.
                bi = counterValue.toByteArray();
                counter = new byte[8];
                // i5 and i6 work out to an offset of 8 minus the value's length, e.g. 7 for one
                // byte; a value needing more than 8 bytes makes the offset negative and arraycopy
                // throws.
                int i5 = -bi.length;
                int i6 = i5 ^ 8;
                // right-aligns the value in the 8-byte buffer
                System.arraycopy(bi, 0, counter, ((8 & i5 | i6) << 1) - i6, bi.length);
            } finally {
                // Runs whether or not the copy succeeds, so the intermediate array always reaches
                // Preconditions.wipe; the returned counter is a separate array.
                Preconditions.wipe(bi);
            }
            int i = sequenceState;
            int i2 = i | 0x4f;
            int i3 = (i2 << 1) - (~(i & 0x4f) & i2);
            lastSequence = i3 % 128;
            int i4 = i3 % 2;
            return counter;
        }
        int i3 = sequenceState;
        int i4 = (i3 & 0x72) + (i3 | 0x72) - 1;
        lastSequence = i4 % 128;
        if ((i4 % 2 != 0 ? 83 : 51) != 51) {
            try {
                ((OathCounter) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        // Reached only for the NONE unit.
        return null;
    }

    /**
     * Decodes an obfuscated string; the first four decoded chars serve as a key for the rest.
     */
    private static String decodeString(String str) {
        Object chars = str;
        if ((str != null ? 0 : 1) == 0) {
            chars = str.toCharArray();
            int i = sequenceState + 19;
            lastSequence = i % 128;
            int i1 = i % 2;
        }
        char[] charArray = (char[]) chars;
        char[] decryptString = CharCipher.apply(KEY, charArray);
        // Each char from index 4 on is XORed with one of the first four decoded chars, chosen by
        // index modulo 4, and with (i3 - 4) times KEY, truncated to a char.
        for (int i3 = 4; (i3 < decryptString.length ? 17 : 45) == 17; i3++) {
            int i5 = lastSequence + 69;
            sequenceState = i5 % 128;
            int i6 = i5 % 2;
            decryptString[i3] = (char) (int) (decryptString[i3] ^ decryptString[i3 % 4] ^ (i3 - 4) * KEY);
        }
        // The result is four chars shorter than the decoded array.
        return new String(decryptString, 4, decryptString.length - 4);
    }

    /**
     * Maps the unit to its length in seconds, 3600, 60 or 1; NONE and any other value fall to the
     * default and throw IllegalArgumentException, so callers test for NONE first.
     */
    private static int timestepSeconds(SoftOathSettings.OathTimestepType timestepUnit) {
        int i = sequenceState;
        int i1 = i ^ 0x39;
        int i2 = -(-((i & 0x39) << 1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        lastSequence = i3 % 128;
        int i4 = i3 % 2;
        int length;
        // A null unit makes this switch throw NullPointerException.
        switch (timestepUnit) {
            case HOURS: {
                length = 3600;
                int i6 = lastSequence;
                int i7 = ((i6 | 0x42) << 1) - (i6 ^ 0x42) - 1;
                sequenceState = i7 % 128;
                int i8 = i7 % 2;
                break;
            }
            case MINUTES: {
                length = 60;
                int i6 = sequenceState + 68 - 1;
                lastSequence = i6 % 128;
                int i7 = i6 % 2;
                break;
            }
            case SECONDS: {
                int i6 = lastSequence;
                int i7 = i6 & 0x6f;
                int i8 = ((i6 ^ 0x6f | i7) << 1) - ~-((i6 | 0x6f) & ~i7) - 1;
                sequenceState = i8 % 128;
                int i9 = i8 % 2;
                length = 1;
                break;
            }
            default:
                throw new IllegalArgumentException(decodeString("").intern());
        }
        int i12 = lastSequence;
        int i13 = ((i12 | 8) << 1) - (i12 ^ 8);
        int i14 = (i13 & ~0) + (i13 | 0xffffffff);
        sequenceState = i14 % 128;
        int i15 = i14 % 2;
        return length;
    }

    /**
     * Start of the time step following the one that contains {@code tc},
     * or Long.MAX_VALUE when the timestep type is NONE.
     */
    public static long windowStart(long tc, SoftOathSettings.OathTimestepType timestepUnit, int timestepLength, long baseTime) {
        int i = lastSequence;
        int i2 = (i ^ 0x4d) + ((i & 0x4d) << 1);
        sequenceState = i2 % 128;
        int i1 = i2 % 2;
        SoftOathSettings.OathTimestepType none = SoftOathSettings.OathTimestepType.NONE;
        int zero = 0;
        if ((timestepUnit == none ? 0 : 1) != 0) {
            // The product is taken in long; a zero length makes step zero and the division below
            // throws ArithmeticException.
            long step = ((long) timestepLength) * ((long) timestepSeconds(timestepUnit));
            // Rounds tc - baseTime down to a whole step and adds one step past baseTime: tc 100,
            // baseTime 10, MINUTES and length 1 give step 60, (90 / 60) * 60 = 60, plus 70 = 130,
            // the start of the step after [70, 130). Java division truncates toward zero, so a tc
            // less than one step before baseTime also yields baseTime + step; there is no check
            // that tc is not before baseTime.
            long windowStart = ((tc - baseTime) / step) * step + (baseTime + step);
            int i3 = sequenceState;
            int i4 = i3 ^ 0x1d;
            int i5 = (i3 & 0x1d | i4) << 1;
            int i6 = -i4;
            int i7 = (i5 & i6) + (i5 | i6);
            lastSequence = i7 % 128;
            int i8 = i7 % 2;
            return windowStart;
        }
        int i7 = lastSequence;
        int i8 = i7 & 0x53;
        int i9 = ((i7 ^ 0x53 | i8) << 1) - ((i7 | 0x53) & ~i8);
        sequenceState = i9 % 128;
        if ((i9 % 2 != 0 ? 1 : zero) != 1) {
            try {
                ((OathCounter) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        int i10 = lastSequence;
        int i11 = (i10 ^ 0x29) - ~-(-((i10 & 0x29) << 1)) - 1;
        sequenceState = i11 % 128;
        int i12 = i11 % 2;
        // NONE has no step boundary, so the window never ends.
        return Long.MAX_VALUE;
    }

    /**
     * When the credential reports enabled, only SHA256 is accepted.
     */
    public static void checkAlgorithm(Credential profile, SoftOathSettings.OathHashAlgorithm algorithm) throws IdpException {
        int i = sequenceState;
        int i1 = (i & 0x31) - ~-(-(i | 0x31)) - 1;
        lastSequence = i1 % 128;
        int i2 = i1 % 2;
        // A disabled credential accepts any algorithm; for an enabled one anything but SHA256,
        // null included, throws IllegalArgumentException rather than IdpException.
        boolean enabled = profile.isEnabled();
        int i3 = 0;
        if ((enabled ? 0 : 1) == 0) {
            int i5 = lastSequence;
            int i6 = (i5 & 0x79) + (i5 | 0x79);
            sequenceState = i6 % 128;
            int i4 = i6 % 2;
            if (algorithm != SoftOathSettings.OathHashAlgorithm.SHA256) {
                throw new IllegalArgumentException(decodeString("").intern());
            }
        }
        int i7 = lastSequence;
        int i8 = (i7 ^ 0x11) + ((i7 & 0x11) << 1);
        sequenceState = i8 % 128;
        if ((i8 % 2 != 0 ? 1 : i3) != 1) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
