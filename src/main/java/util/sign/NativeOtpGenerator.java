/*
 * Wraps a native OTP object. The constructor gets the object's pointer from the session through
 * fetchInfo. readOtp and generateOtp pass that pointer, together with the input's own native
 * pointer, to native calls, check each return code with CounterCheck.verifyCounter and turn the
 * bytes written back into a string. finalize releases the pointer at most once. Two static
 * counters, shared by all instances, are advanced on most calls, and their parity picks the branch
 * in several methods.
 */
package util.sign;

import com.welrotec.idp.mobile.core.IdpException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import util.auth.NativeAuthInput;
import util.secure.buffer.Preconditions;
import util.ciphers.CharCipher;
import util.cap.counter.CounterCheck;
import util.errors2.ApplicationException;
import util.a.y.fingerprint.error.FingerprintDecodeException;
import util.a.y.fingerprint.error.FingerprintEncodeException;
import util.nativecrypto.CapSession;
import util.nativecrypto.NativeOps;
import util.nativecrypto.NativeReleaser;
import util.nativecrypto.NativeSession;

public class NativeOtpGenerator extends NativeSession implements OtpGenerator {
    /**
     * Assigned only after the fetchInfo return code passes the check; if construction fails it
     * stays null, so finalize skips the release.
     */
    private Pointer handle;

    @Override
    public void finalize() {
        final int entryState = primaryState;
        secondaryState = (entryState + 11) % 128;
        try {
            if (handle != null) {
                secondaryState = (primaryState + 115) % 128;
                NativeReleaser.INSTANCE.release(handle);
                // Clearing the pointer after release means a repeated finalize does not release it
                // a second time.
                handle = null;
                primaryState = (secondaryState + 121) % 128;
            }
        } catch (Throwable failure) {
            // A failure from the release is rethrown unchecked, but only after super.finalize has
            // still been given a chance to run.
            try {
                super.finalize();
            } catch (Throwable ignored) {
                // The release failure is the one reported.
            }
            throw sneakyThrow(failure);
        }
        try {
            super.finalize();
        } catch (Throwable ignored) {
            secondaryState = (primaryState + 35) % 128;
            // A failure in super.finalize alone is dropped and the method returns early.
            return;
        }
        final int state = secondaryState;
        primaryState = (state + 39) % 128;
        secondaryState = (primaryState + 35) % 128;
    }

    public NativeOtpGenerator(final CapSession session) {
        super(session);
        try {
            // The native call writes the new object's pointer into this reference.
            final PointerByReference ref = new PointerByReference();
            final int ret = NativeOps.INSTANCE.fetchInfo(session.getHandle(), ref);
            try {
                CounterCheck.verifyCounter(ret);
            } catch (IdpException e) {
                final String message;
                try {
                    // The exception's message is read through a no-argument method looked up by
                    // reflection, with the name produced by decryptString. The failed check then
                    // surfaces as IllegalStateException carrying that message.
                    final byte zero = 0;
                    message = (String) IdpException.class
                            .getMethod(decryptString(zero, zero, zero), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable failure) {
                    // Reflection wraps anything the invoked method throws, so the wrapped cause is
                    // rethrown when there is one.
                    final Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new IllegalStateException(message);
            }
            handle = ref.getValue();
        } catch (Throwable undeclared) {
            // Checked exceptions from reflection or from the native check escape undeclared
            // through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public String readOtp(final NativeAuthInput authInput) throws FingerprintEncodeException, ApplicationException, FingerprintDecodeException, IdpException {
        // The buffer holds at most 18 bytes. size passes that capacity in and is read back as the
        // number of bytes to use, so the string is built from just that prefix with the platform
        // default charset.
        byte[] outBuff = new byte[18];
        int[] size = { 18 };
        final int ret = NativeOps.INSTANCE.fetchData(handle, authInput.getHandle(), outBuff, size);
        CounterCheck.verifyCounter(ret);
        final String otp = new String(outBuff, 0, size[0]);
        final int state = primaryState + 3;
        secondaryState = state % 128;
        if (state % 2 != 0) {
            return otp;
        }
        // Even state deliberately raises ArithmeticException.
        final int trap = 16 / 0;
        return otp;
    }

    @Override
    public String generateOtp(final NativeAuthInput authInput, final String data, final String emvTransaction, final int[] indices, final byte[][] rawData) throws FingerprintEncodeException, ApplicationException, FingerprintDecodeException, IdpException {
        primaryState = (secondaryState + 61) % 128;
        // data must be non-null; emvTransaction is converted without such a check.
        Preconditions.checkNotNull(data);
        final int count;
        // indices and rawData must have equal counts, with null counting as zero. Two indices with
        // two byte arrays pass, and null with null passes as 0 and 0. One index with null rawData
        // gives 1 against 0 and throws IllegalStateException.
        if (indices != null) {
            primaryState = (secondaryState + 63) % 128;
            count = indices.length;
            primaryState = (secondaryState + 27) % 128;
        } else {
            primaryState = (secondaryState + 19) % 128;
            count = 0;
        }
        final int rawCount;
        if (rawData == null) {
            secondaryState = (primaryState + 45) % 128;
            rawCount = 0;
        } else {
            secondaryState = (primaryState + 23) % 128;
            rawCount = rawData.length;
            primaryState = (secondaryState + 63) % 128;
        }
        if (count != rawCount) {
            final String s = decodeString("").intern();
            throw new IllegalStateException(s);
        }
        // Has one slot more than the block count, so even zero blocks give a one-entry array.
        final int[] rawDataLengths = new int[rawCount + 1];
        final byte[] rawDataRef = Preconditions.concatenate(rawData, rawDataLengths);
        // Same 18-byte output cap as readOtp; outLength is read back to size the resulting string.
        final byte[] out = new byte[18];
        final int[] outLength = { out.length };
        final byte[] emvDataRef = Preconditions.toBytes(emvTransaction);
        final byte[] sctTxnRef = Preconditions.toBytes(data);
        final int ret = NativeOps.INSTANCE.processBlock(
                handle,
                authInput.getHandle(),
                sctTxnRef,
                emvDataRef,
                indices,
                rawDataRef,
                rawDataLengths,
                count,
                out,
                outLength
        );
        CounterCheck.verifyCounter(ret);
        final String otp = new String(out, 0, outLength[0]);
        final int state = secondaryState + 41;
        primaryState = state % 128;
        if (state % 2 != 0) {
            // Odd state deliberately raises ArithmeticException.
            final int trap = 6 / 0;
            return otp;
        }
        return otp;
    }

    /**
     * Runs first in the static initializer, before the counters and seed are assigned.
     */
    private static void initEncodedStrings() {
        encodedStrings = new byte[] {};
        numStringConstants = 28;
    }

    public static byte[] encodedStrings;
    public static int numStringConstants;

    /**
     * Builds a string of 10 - 4 * lengthKey bytes. The first byte is 103 + 4 * valueKey. Each
     * later byte is the previous one minus the next byte of encodedStrings, minus 7, reading from
     * index 4 - 4 * offsetKey onward. With all keys zero the length is 10. The two-argument String
     * constructor turns each byte into a char with a zero high byte.
     */
    private static String decryptString(short lengthKey, int offsetKey, byte valueKey) {
        final byte[] source = encodedStrings;
        final int length = 10 - lengthKey * 4;
        int value = valueKey * 4 + 103;
        int position = 3 - offsetKey * 4;
        final byte[] result = new byte[length];
        final int last = length - 1;
        int index = 0;
        if (source == null) {
            value = position + -last - 7;
        }

        while (true) {
            ++position;
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0);
            }

            ++index;
            value = value + -source[position] - 7;
        }
    }

    /**
     * Decrypts the characters with CharCipher under seed, rewrites those from index 4 onward, and
     * returns only what follows the first four. primaryState does not change inside the loop, so
     * every pass takes the same branch. The odd branch mixes each character with value[i % 4] and
     * (i - 4) * seed.
     */
    private static String decodeString(String str) {
        Object source = str;
        primaryState = (secondaryState + 65) % 128;
        if (str != null) {
            source = str.toCharArray();
            secondaryState = (primaryState + 35) % 128;
        }

        char[] value = CharCipher.decrypt(seed, (char[]) source);
        int i = 4;
        while (i < value.length) {
            final int state = primaryState + 63;
            secondaryState = state % 128;
            if (state % 2 == 0) {
                final int fifth = i / 5;
                value[i] = (char) ((value[i] | value[i * 4]) ^ (fifth | seed));
                i += 86;
                continue;
            }
            value[i] = (char) (value[i] ^ value[i % 4] ^ (i - 4) * seed);
            ++i;
        }

        return new String(value, 4, value.length - 4);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // State counters mixed into every call.
    private static int primaryState;
    private static int secondaryState;
    /**
     * Key used both by CharCipher.decrypt and by the post-processing in decodeString.
     */
    private static long seed;

    static {
        initEncodedStrings();
        primaryState = 0;
        secondaryState = 1;
        seed = -8815354892948775938L;
    }

}
