/*
 * Loads key bytes for a key store that draws on a device fingerprint source. loadKey gets a
 * SecureSession (the preset one if any, or else a new one built from deviceSource), returns its
 * bytes and releases it on every path. A DeviceFingerprintException becomes a
 * CodedRuntimeException that carries the SDK error code and a message read by reflection; it is
 * logged as fatal and then thrown. The log text and the reflected method names are rebuilt at run
 * time from static tables and offsets, so the static initializer must fill these before any
 * decoder runs.
 */
package util.fingerprint.store;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.securestorage.IdpSecureStorageException;

import util.crypto2.SecureLogger;
import util.fingerprint2.CodedRuntimeException;
import util.fingerprint2.SecureSession;

/**
 * Implementation of key store on top of the Welrotec Fingerprint SDK.
 */
public class FingerprintKeyStore extends BaseKeyStore {
    // encoded table for the accessor name read from DeviceFingerprintException
    public static byte[] accessorNameBytes;
    public static int accessorNameTag;
    public static int methodNameTag;
    // encoded table for method names looked up by reflection
    public static byte[] methodNameBytes;
    /**
     * Read only when cipherBytes is null; since the static block sets cipherBytes to an array, the
     * byte table is the one used.
     */
    private static short[] cipherShorts;
    private static int charOffset;
    private static int indexOffset;
    private static byte[] cipherBytes;
    private static int valueOffset;

    // session to use instead of opening a new one; it is released after use
    protected SecureSession session = null;

    static {
        // The name tables are filled first so they are ready before any decode call.
        initAccessorNames();
        initMethodNames();
        // In decryptString, charOffset is added to the first character, indexOffset to table
        // positions, and valueOffset to the requested length.
        charOffset = -1722234595;
        indexOffset = 1746871477;
        cipherBytes = new byte[]{};
        valueOffset = 100;
    }

    /**
     * Package private constructor.
     * @param key identifier passed to the base store
     * @param deviceSource DeviceSource to generate fingerprint
     * @throws IdpSecureStorageException
     */
    FingerprintKeyStore(String key, DeviceFingerprintSource deviceSource)
            throws IdpSecureStorageException {
        super(key, deviceSource);
    }

    /**
     * Reads the key bytes from a fingerprint session and releases the session afterwards.
     */
    @Override
    protected byte[] loadKey(boolean log, int mode) {
        // Declared outside the try so the finally block can release whatever session was obtained,
        // including the preset field, which is released after this call too.
        SecureSession semistruct = null;
        try {
            // A preset session wins over log and mode; only the log branch passes true and mode,
            // and the one-argument constructor ignores mode.
            if (session != null) {
                semistruct = session;
            } else if (log) {
                semistruct = new SecureSession(deviceSource, true, mode);
            } else {
                semistruct = new SecureSession(deviceSource);
            }
            return semistruct.toBytes();
        } catch (DeviceFingerprintException e) {
            // The code is read first so that it is carried into the CodedRuntimeException
            // alongside the reflected message.
            int err = e.getCode();
            String message;
            try {
                byte start = (byte) -1;
                // With start -1 and seed 0, decodeAccessorName builds a 10-byte name and begins
                // reading at table index 3.
                byte seed = (byte) (start + 1);
                message = (String) DeviceFingerprintException.class
                        .getMethod(decodeAccessorName(start, seed, (byte) seed), null).invoke(e, null);
            } catch (Throwable t) {
                // A failure inside the invoked accessor arrives wrapped, so its cause is rethrown
                // unwrapped; otherwise the reflection error itself propagates, unchecked, via
                // rethrow.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            CodedRuntimeException runtimeException = new CodedRuntimeException(err, message, e);
            SecureLogger.logFatal(decryptString(0x66a7374f, -101, (short) -46, (byte) 0, 0x97e0db4b).intern(), runtimeException);
            throw runtimeException;
        } finally {
            // Stays null when a constructor threw, so only a session that was actually obtained
            // gets released.
            if (semistruct != null) {
                semistruct.release();
            }
        }
    }

    // Rebuilds an encoded string from the cipher tables.
    private static String decryptString(int first, int length, short step, byte mask, int start) {
        StringBuilder builder = new StringBuilder();
        // With the logging call's length of -101, this gives -1, which switches to reading the
        // count from the table at indexOffset + start.
        int count = length + valueOffset;
        boolean lengthFromTable = count == -1;
        if (lengthFromTable) {
            if (cipherBytes != null) {
                count = (byte) (cipherBytes[indexOffset + start] + valueOffset);
            } else {
                count = (short) (cipherShorts[indexOffset + start] + valueOffset);
            }
        }
        if (count > 0) {
            // Starts at the last table entry for this string and walks backward, taking one entry
            // for each character after the first; the stored count entry is skipped when it was
            // used.
            int index = start + count - 2 + indexOffset + (lengthFromTable ? 1 : 0);
            char current = (char) (first + charOffset);
            builder.append(current);
            for (int n = 1; n < count; n++) {
                short delta;
                if (cipherBytes == null) {
                    delta = (short) (cipherShorts[index] + step);
                } else {
                    delta = (byte) (cipherBytes[index] + step);
                }
                index--;
                // Each delta is XORed with mask and added to the running character, so every
                // character depends on all the ones before it.
                current += delta ^ mask;
                builder.append(current);
            }
        }
        try {
            Class<Object> objectClass = Object.class;
            // The builder is turned into a String through a no-argument Object method whose name
            // is rebuilt from methodNameBytes.
            byte nameStart = (byte) (methodNameBytes[3] + 1);
            return (String) objectClass.getMethod(decodeMethodName(nameStart, (byte) nameStart, (byte) -methodNameBytes[3]), null).invoke(builder, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    private static void initAccessorNames() {
        accessorNameBytes = new byte[]{};
        accessorNameTag = 245;
    }

    // Rebuilds an encoded name from accessorNameBytes.
    private static String decodeAccessorName(int start, int valueSeed, int sizeSeed) {
        // Output length is sizeSeed*2+10; each next byte equals the previous one plus table[index]
        // minus 7, with index pre-incremented.
        int size = sizeSeed * 2 + 10;
        int index = start + 4;
        int value = valueSeed * 3 + 103;
        byte[] table = accessorNameBytes;
        byte[] out = new byte[size];
        int pos;
        if (table == null) {
            pos = 0;
            value = value + index - 7;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == size) {
                // The high-byte constructor sets each char's upper byte to 0, so the output bytes
                // map to chars 0 to 255.
                return new String(out, 0);
            }
            byte delta = table[index];
            pos = next;
            value = value + delta - 7;
        }
    }

    // Rebuilds an encoded name from methodNameBytes.
    private static String decodeMethodName(byte start, byte sizeSeed, int valueSeed) {
        // Reading begins after index 10 - start*7; each step subtracts the table byte and adds 3,
        // for sizeSeed*2+8 bytes in all.
        int index = 10 - start * 7;
        int value = valueSeed * 12 + 104;
        byte[] table = methodNameBytes;
        int size = sizeSeed * 2 + 8;
        byte[] out = new byte[size];
        int pos = -1;
        int last = size - 1;
        if (table == null) {
            pos = -1;
            value = value + -last + 3;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + -table[index] + 3;
        }
    }

    private static void initMethodNames() {
        methodNameBytes = new byte[]{};
        methodNameTag = 132;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables pass through undeclared; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
