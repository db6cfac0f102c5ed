/*
 * Produces one-time passwords and dynamic signatures by passing authentication input to a native
 * generator built over a CapSession; for signatures it also passes a domain name plus parallel tag
 * and value arrays taken from transaction data. getCode and getDynamicSignature both validate
 * input, call checkReady, and release the native loader in a finally block. checkReady builds the
 * session with initialize and then the engine with initEngine when handle is null. The static
 * stateCounter and stateIndex are shared by every instance and rewritten modulo 128 by many
 * methods. Their parity picks branches, so the order of earlier calls decides which path runs.
 */
package util.otp.settings;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.dsformatting.DsFormattingService;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;
import com.welrotec.idp.mobile.otp.gpfds.GpfDsDevice;

import util.errors2.ApplicationException;
import util.auth.NativeAuthInput;
import util.sdk.core.cipher.CharCipher2;
import util.sdk.otp.device.AbstractDevice;
import util.sdk.otp.device.DeviceConfig;
import util.fingerprint.errors.FormattedRuntimeException;
import util.a.y.fingerprint.error.FingerprintDecodeException;
import util.a.y.fingerprint.error.FingerprintEncodeException;
import util.cap.dsmap.AbstractTlvPrimitive;
import util.cap.dsmap.EncodedPrimitive;
import util.sign.NativeOtpGenerator;
import util.sign.OtpGenerator;
import util.crypto2.NativeException;
import util.crypto2.NativeLoader;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;
import util.secure.buffer.ByteSource;
import util.secure.buffer.Preconditions;
import util.nativecrypto.CapSession;
import util.otp.scramble.InputValidator;

public class DynamicSignatureDevice extends AbstractDevice implements GpfDsDevice {

    /**
     * Read by decodeString callers as offset - 4, so the value 4 set in resetDecodeTable gives a
     * seed of 0.
     */
    public static int offset;
    /**
     * Source bytes for decodeString; entry 19 also seeds the name lookup in the catch blocks of
     * getCode and getDynamicSignature.
     */
    public static byte[] decodeTable;
    // counters whose parity selects between the regular path and a failing one
    private static int stateCounter;
    private static int stateIndex;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;

    /**
     * Null until initEngine runs; getCode and getDynamicSignature only reach it after checkReady.
     */
    private OtpGenerator engine;

    static {
        offset = 0;
        decodeTable = null;
        // Runs after the two assignments above and overwrites both fields, leaving offset at 4 and
        // decodeTable as an empty array.
        resetDecodeTable();
        stateCounter = 0;
        stateIndex = 1;
        keyA = '\u37d8';
        keyB = '\u91c9';
        keyC = '\u4133';
        keyD = '\u511a';
    }

    /**
     * Neither the session nor the engine is built here; checkReady builds both later whenever
     * handle is null.
     */
    public DynamicSignatureDevice(DeviceConfig config, OtpLengthSettings settings) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException {
        super(config, settings);
    }

    protected void initialize(OtpLengthSettings settings) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, NativeException {
        // Narrowed to a byte and boxed because CapSession takes it as its last argument; values
        // above 127 wrap, for example 200 becomes -56.
        Byte minimumLength = (byte) settings.getMinimumOtpLength();
        // stateSeed and factory come from AbstractDevice; the OTP length limits, type, key index,
        // algorithm, time step and output format all come from settings.
        handle = new CapSession(stateSeed, factory, settings.getOtpType(), settings.getKeyIndex(),
                settings.getAlgorithm(), settings.getTimeStep(), settings.getOutputFormat(),
                settings.getMaximumOtpLength(), minimumLength);
        // Example: with stateCounter at 0, stateIndex becomes 7.
        stateIndex = (stateCounter + 7) % 128;
    }

    @Override
    public void initEngine() {
        // Example: stateIndex 7 gives stateCounter 112, which is even, so only the null check
        // runs.
        stateCounter = (stateIndex + 105) % 128;
        if (stateCounter % 2 == 0) {
            if (handle == null) {
                throw new IllegalStateException();
            }
        } else {
            // The handle is captured before the reflective call, so the later null check tests the
            // value as it was before that call.
            CapSession current = handle;
            // reflective call on a method whose name is read from the decode table
            try {
                byte seed = (byte) (offset - 4);
                ((Integer) Object.class.getMethod(decodeString(seed, seed, seed), (Class<?>[]) null)
                        .invoke(null, (Object[]) null)).intValue();
            } catch (Throwable t) {
                // Reflection wraps a failure of the invoked method in an exception whose cause is
                // the real error; unwrapping rethrows the original type.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            if (current == null) {
                throw new IllegalStateException();
            }
        }
        // Wraps whatever handle holds, so initialize must have run first, as checkReady ensures.
        engine = new NativeOtpGenerator(handle);
        stateCounter = (stateIndex + 31) % 128;
    }

    /**
     * Deciphers the input two characters at a time; the first deciphered character holds the length.
     */
    private static String decode(String input) {
        // stateCounter changes only when input is non-null.
        char[] inputChars = null;
        stateIndex = (stateCounter + 51) % 128;
        if (input != null) {
            inputChars = input.toCharArray();
            stateCounter = (stateIndex + 83) % 128;
        }

        char[] output = new char[inputChars.length];
        char[] pair = new char[2];
        // Works on pairs, so the input length must be even or reading i + 1 runs past the array.
        for (int i = 0; i < inputChars.length; i += 2) {
            pair[0] = inputChars[i];
            pair[1] = inputChars[i + 1];
            CharCipher2.decipher(pair, keyA, keyD, keyB, keyC);
            output[i] = pair[0];
            output[i + 1] = pair[1];
        }

        // The first deciphered char is the length. For example, a value of 5 returns the chars at
        // indexes 1 through 5.
        return new String(output, 1, output[0]);
    }

    @Override
    public void checkReady()
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, NativeException {
        stateIndex = (stateCounter + 113) % 128;
        // The blocked state is read before the parity test, so the service lookup happens on every
        // call.
        boolean blocked = ServiceLocator.getInstance().isBlocked();
        if (stateIndex % 2 == 0) {
            // always ends in an ArithmeticException
            int quotient = 74 / 0;
        }
        // A blocked service stops the call before any session is built or used.
        if (blocked) {
            throw new FormattedRuntimeException(decode("").intern());
        }

        // Lazy setup: initialize creates handle and initEngine wraps it, so the two calls must
        // stay in this order.
        if (handle == null) {
            stateCounter = (stateIndex + 13) % 128;
            initialize((OtpLengthSettings) settings);
            initEngine();
            stateIndex = (stateCounter + 25) % 128;
        }
        // Uses the counter as updated by the setup branch, so a first call and later calls can
        // take different parity paths.
        stateIndex = (stateCounter + 43) % 128;
        if (stateIndex % 2 == 0) {
            // reflective call on a method whose name is read from the decode table
            try {
                byte seed = (byte) (offset - 4);
                ((Integer) Object.class.getMethod(decodeString(seed, seed, seed), (Class<?>[]) null)
                        .invoke(null, (Object[]) null)).intValue();
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
        }
    }

    @Override
    public SecureString getCode(AuthInput input) throws IdpException {
        // Null input is rejected, then input is validated against stateSeed before any native work
        // starts.
        Preconditions.checkNotNull(input);
        InputValidator.validate(input, stateSeed);

        SecureString output;
        try {
            checkReady();

            // The input must be a NativeAuthInput; a ClassCastException is not among the caught
            // types and escapes unwrapped, but the finally block still runs.
            final String otp = engine.readOtp((NativeAuthInput) input);
            output = new ByteSource(otp);
        } catch (final FingerprintEncodeException | FingerprintDecodeException
                | ApplicationException e) {
            String message;
            try {
                // The message is read reflectively through a method whose name decodeString
                // builds, seeded with table entry 19.
                byte seed = decodeTable[19];
                message = (String) Exception.class.getMethod(decodeString(seed, seed, seed), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            // The original exception is kept as the cause, so its stack trace survives the
            // wrapping.
            final IdpRuntimeException exc = new IdpRuntimeException(e, message, new Object[0]);
            SecureLogger.logFatal(decode("").intern(), exc);
            throw exc;
        } finally {
            // Runs on success and on every failure, including the ones rethrown from the catch
            // block.
            NativeLoader.release();
        }
        stateIndex = (stateCounter + 99) % 128;
        stateCounter = (stateIndex + 81) % 128;
        return output;
    }

    @Override
    public SecureString getDynamicSignature(AuthInput input, SecureString key, Template.DomainType domain,
            DsTransactionData data) throws IdpException {
        // domain and input are required; key and data may be null and get defaults below.
        Preconditions.checkNotNull(domain);
        Preconditions.checkNotNull(input);
        InputValidator.validate(input, stateSeed);

        try {
            final String domainName = domainTypeName(domain);
            if (data == null) {
                // Missing transaction data is replaced with a fresh instance from a new formatting
                // service, so the tag and value arrays below can still be built.
                data = DsFormattingService.create(OtpModule.create()).getFactory().createDsTransactionData();
            }
            // Both arrays come from the same entry list in the same order, so tags[i] and
            // contents[i] describe one entry.
            final int[] tags = extractTags(data);
            final byte[][] contents = extractValues(data);

            checkReady();

            // A null key is passed through as null; otherwise its string form is handed to the
            // native generator.
            final String otp = engine.generateOtp((NativeAuthInput) input, domainName,
                    key == null ? null : key.toString(), tags, contents);
            return new ByteSource(otp);
        } catch (final FingerprintEncodeException | FingerprintDecodeException
                | ApplicationException e) {
            String message;
            try {
                byte seed = decodeTable[19];
                message = (String) Exception.class.getMethod(decodeString(seed, seed, seed), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            final IdpRuntimeException exc = new IdpRuntimeException(e, message, new Object[0]);
            SecureLogger.logFatal(decode("").intern(), exc);
            throw exc;
        } finally {
            NativeLoader.release();
        }
    }

    private static String domainTypeName(Template.DomainType domain) {
        stateCounter = (stateIndex + 99) % 128;
        if (stateCounter % 2 != 0) {
            // always ends in a NullPointerException
            int length = ((Object[]) null).length;
        }
        String name;
        // Each of the five listed domain types returns its own decoded name; any other value falls
        // through to the logged exception below.
        switch (domain) {
            case LOGIN:
                name = decode("").intern();
                stateCounter = (stateIndex + 1) % 128;
                return name;
            case BUY:
                name = decode("").intern();
                stateIndex = (stateCounter + 119) % 128;
                return name;
            case SIGN:
                name = decode("").intern();
                stateIndex = (stateCounter + 95) % 128;
                return name;
            case CONNECTED:
                name = decode("").intern();
                stateCounter = (stateIndex + 3) % 128;
                if (stateCounter % 2 != 0) {
                    // always ends in a NullPointerException
                    int length = ((Object[]) null).length;
                }
                return name;
            case SWYS:
                name = decode("").intern();
                stateIndex = (stateCounter + 45) % 128;
                return name;
            default:
                break;
        }
        final IdpRuntimeException exc = new IdpRuntimeException(decode("").intern());
        SecureLogger.logFatal(decode("").intern(), exc);
        throw exc;
    }

    private static int[] extractTags(DsTransactionData data) {
        stateCounter = (stateIndex + 73) % 128;
        // The size is read once; each entry must be a PrimitiveValue or the cast fails.
        final int size = data.getEntries().size();
        final int[] tags = new int[size];
        stateIndex = (stateCounter + 119) % 128;
        int index = 0;
        while (index < size) {
            stateCounter = (stateIndex + 3) % 128;
            tags[index] = ((DsTransactionData.PrimitiveValue) data.getEntries().get(index)).getPrimitive().getTag();
            // With an even counter the index moves by 1. With an odd one it jumps by 124, leaving
            // skipped slots at 0.
            if (stateCounter % 2 == 0) {
                index += 1;
            } else {
                index += 124;
            }
            stateIndex = (stateCounter + 93) % 128;
        }
        stateCounter = (stateIndex + 39) % 128;
        if (stateCounter % 2 != 0) {
            // always ends in an ArithmeticException
            int quotient = 4 / 0;
        }
        return tags;
    }

    private static byte[][] extractValues(DsTransactionData data) {
        stateIndex = (stateCounter + 57) % 128;
        final int size = data.getEntries().size();
        final byte[][] contents = new byte[size][];
        stateIndex = (stateCounter + 71) % 128;
        int index = 0;
        while (index < size) {
            stateCounter = (stateIndex + 37) % 128;
            final DsTransactionData.PrimitiveValue entry =
                    (DsTransactionData.PrimitiveValue) data.getEntries().get(index);
            final AbstractTlvPrimitive primitive = (AbstractTlvPrimitive) entry.getPrimitive();
            // Input primitives are encoded from the string form of the value through
            // EncodedPrimitive; every other primitive contributes its raw bytes.
            if (primitive instanceof InputPrimitive) {
                stateCounter = (stateIndex + 19) % 128;
                boolean evenState = stateCounter % 2 == 0;
                final byte[] encodedData = ((EncodedPrimitive) primitive).encode(entry.getValue().toString());
                contents[index] = encodedData;
                if (!evenState) {
                    // always ends in a NullPointerException
                    int length = ((Object[]) null).length;
                }
            } else {
                // This branch updates stateCounter only after storing the bytes.
                contents[index] = entry.getValue().toByteArray();
                stateCounter = (stateIndex + 29) % 128;
            }
            index++;
            stateIndex = (stateCounter + 45) % 128;
        }
        stateCounter = (stateIndex + 63) % 128;
        return contents;
    }

    private static void resetDecodeTable() {
        // Leaves the table empty and sets offset to 4, which makes the seed used by initEngine and
        // checkReady equal 0.
        decodeTable = new byte[]{};
        offset = 4;
    }

    /**
     * Builds a string from the decode table, one byte per character.
     */
    private static String decodeString(short valueBase, byte lengthFactor, short indexFactor) {
        // Example with all arguments 0: the table index starts at 12, the length is 8, the first
        // value is 104 and the last position is 7.
        int tableIndex = 12 - indexFactor * 9;
        int length = lengthFactor * 2 + 8;
        byte[] table = decodeTable;
        int value = 104 - valueBase;
        byte[] output = new byte[length];
        int last = length - 1;
        // A null table only changes the start value to last - value + 2, so with a length of 8 it
        // becomes 9 - value.
        if (table == null) {
            value = last - value + 2;
        }
        int position = 0;
        while (true) {
            output[position] = (byte) value;
            tableIndex++;
            // One byte is written before each end check, so exactly length bytes are produced.
            // Each later value is the previous one minus the next table byte plus 2.
            if (position == last) {
                // This deprecated constructor makes each char from one byte with a zero high byte,
                // giving one character per byte.
                return new String(output, 0);
            }
            position++;
            value = value - table[tableIndex] + 2;
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable leaves without a throws clause. The
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // the branch end.
        throw (T) thrown;
    }
}
