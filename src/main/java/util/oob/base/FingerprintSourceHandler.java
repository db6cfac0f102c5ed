/*
 * Supplies device fingerprint bytes as a ByteSource: each getBytes call wraps the held
 * DeviceFingerprintSource in a new FingerprintSourceFilter, returns its data and logs its
 * description as a warning. The shared FingerprintGate flag limits that warning to the first call
 * with a non-empty description. A DeviceFingerprintException becomes a CodedRuntimeException,
 * which is logged as fatal and thrown. Every throwable leaves through rethrow unchanged.
 */
package util.oob.base;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

import util.sdk.core.cipher.CharCipher2;
import util.fingerprint2.CodedRuntimeException;
import util.fingerprint2.FingerprintSourceFilter;
import util.keys.ByteSource;
import util.crypto2.SecureLogger;

/**
 * Provides device fingerprint bytes read from a {@link DeviceFingerprintSource}.
 */
final class FingerprintSourceHandler implements ByteSource {
    /**
     * Byte table read by decodeName. It is set by the static initializer before any instance
     * exists, and it is public and not final, so changing it changes every name decodeName builds.
     */
    public static byte[] decodeTable;

    public static int DECODE_OFFSET;

    static {
        initDecodeTable();
    }

    /**
     * Handed to a new filter on every getBytes call, so nothing read from it is cached between
     * calls.
     */
    final DeviceFingerprintSource source;

    /**
     * @param source The source from which the fingerprint is read.
     */
    FingerprintSourceHandler(final DeviceFingerprintSource source) {
        this.source = source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBytes() {
        try {
            final byte[] result;
            final String message;
            try {
                try {
                    final FingerprintSourceFilter filter = new FingerprintSourceFilter(source);
                    result = filter.getData();
                    message = filter.describe();
                } catch (DeviceFingerprintException ErrX) {
                    // Keeps the source's error code so that the CodedRuntimeException carries it
                    // to callers.
                    final int code = ErrX.getCode();
                    final String detail;
                    try {
                        // Looks the accessor up by name at runtime with no parameter types and
                        // casts the result to String.
                        detail = (String) DeviceFingerprintException.class
                                .getMethod(decodeName((short) 1, 1, (byte) 0), (Class<?>[]) null)
                                .invoke(ErrX, (Object[]) null);
                    } catch (Throwable t) {
                        // Method.invoke wraps anything the called method throws in
                        // InvocationTargetException, so the cause is thrown instead; lookup errors
                        // have no cause and are thrown as they are.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    final Throwable inner;
                    try {
                        inner = (Throwable) DeviceFingerprintException.class
                                .getMethod(decodeName((short) 0, 0, (byte) 0), (Class<?>[]) null)
                                .invoke(ErrX, (Object[]) null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // Wraps code, detail and inner cause, then logs and throws it; the outer catch
                    // below sees it next.
                    final CodedRuntimeException ErrC = new CodedRuntimeException(code, detail, inner);
                    SecureLogger.logFatal(decode("").intern(), ErrC);
                    throw ErrC;
                }
            } catch (Throwable t) {
                if (!FingerprintGate.isSuppressed() && !TextUtils.isEmpty(null)) {
                    FingerprintGate.setSuppressed(true);
                    SecureLogger.logWarning(decode("").intern(), null);
                }
                // Rethrows whatever was caught, so callers get the original throwable type.
                throw t;
            }

            if (!FingerprintGate.isSuppressed()) {
                // Log message detail only if a message was generated, and only if we haven't already
                // logged it.
                if (!TextUtils.isEmpty(message)) {
                    FingerprintGate.setSuppressed(true);
                    SecureLogger.logWarning(decode("").intern(), message);
                }
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string constant, two characters at a time.
     */
    private static String decode(String t) {
        // Decodes two chars at a time with CharCipher2 and four fixed chars; a null argument fails
        // with NullPointerException at key.length.
        final char[] key = t == null ? null : t.toCharArray();
        final char[] _result = new char[key.length];
        final char[] _data = new char[2];
        final char u = '\u5f27';
        final char U = '\u86c3';
        final char v = '\uc16f';
        final char V = '\ue7e3';
        // The input length must be even, or key[_offX + 1] goes past the end on the last pair.
        for (int _offX = 0; _offX < key.length; _offX += 2) {
            _data[0] = key[_offX];
            _data[1] = key[_offX + 1];
            CharCipher2.applyCipher(_data, u, V, U, v);
            _result[_offX] = _data[0];
            _result[_offX + 1] = _data[1];
        }

        // The first decoded char holds the length, so the result is chars 1 to _x; for example, a
        // leading value of 3 returns chars 1, 2 and 3.
        int _x = _result[0];
        return new String(_result, 1, _x);
    }

    /**
     * Decodes an obfuscated method name from the decode table.
     */
    private static String decodeName(short indexSeed, int lengthSeed, byte valueSeed) {
        // Builds a name of lengthSeed * 2 + 8 bytes by running a sum over decodeTable; for (1, 1,
        // 0), index starts at 3, value at 103 and length is 10, so content[4] to content[12] add
        // (content[i] - 9) each.
        int index = 12 - indexSeed * 9;
        int value = valueSeed * 3 + 103;
        final int length = lengthSeed * 2 + 8;
        final byte[] content = decodeTable;

        final byte[] extracted = new byte[length];
        int count = 0;
        if (content == null) {
            value = value + index - 9;
        }
        while (true) {
            index++;
            extracted[count] = (byte) value;
            count++;
            if (count == length) {
                // With a high byte of 0, each char is (b & 0xff).
                return new String(extracted, 0);
            }
            value = value + content[index] - 9;
        }
    }

    private static void initDecodeTable() {
        final byte[] tab = {};
        decodeTable = tab;
        DECODE_OFFSET = 240;
    }

    /**
     * The cast to T is erased, so the throwable passes unchanged, checked ones included, without a
     * throws clause; the return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
