/*
 * Implements SecureOperations by creating a ProviderSession in verify and forwarding encrypt and
 * openSession to it, while the other operations call StringDecryptor, ProviderLoader and
 * KeyConverter directly and use Android Base64 to move between text and bytes. verify must have
 * stored a session before encrypt or openSession run; otherwise those two throw ConfigException
 * with code 2. Each method advances the static counters computeState and assignmentSerial, setting
 * one from the other plus a constant modulo 128, and the parity of the new value picks between
 * branches. Message text comes from decodeName and decodeLiteral.
 */
package util.crypto.store;

import android.util.Base64;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.List;

import util.sdk.core.codec.SeedTransform;
import util.sdk.core.error.ConfigException;
import util.sdk.core.data.DocumentParser;

class CryptoProvider implements SecureOperations {
    /**
     * Set to a zero-length array by initDefaults during class initialisation; decodeLiteral reads
     * it as its lookup table.
     */
    public static byte[] emptyBytes = null;
    public static int version;
    /**
     * The counters start at 0 and 1 and are only ever set to a non-negative sum modulo 128, so
     * they stay within 0..127.
     */
    private static int computeState;
    private static int assignmentSerial;
    /**
     * Key passed to SeedTransform.apply and mixed into each character in decodeName.
     */
    private static long seed;
    /**
     * Shared by encrypt and openSession; null until verify runs.
     */
    private ProviderSession delegate = null;

    static {
        initDefaults();
        computeState = 0;
        assignmentSerial = 1;
        seed = 6666731761453260728L;
    }

    @Override
    public boolean verify(DocumentParser doc, List<SecureString> secretKeys) {
        // The field is assigned before ProviderSession.verify runs, so a session whose verify
        // throws stays stored even though false is returned; if the constructor throws, the
        // previous session is kept.
        try {
            (delegate = new ProviderSession(doc)).verify(secretKeys);
        } catch (Exception e) {
            return false;
        }
        int state = computeState;
        int masked = state & 0x71;
        // Works out to computeState + 0x71; for example 5 gives 118, which is stored as
        // assignmentSerial.
        int next = ((state ^ 0x71 | masked) << 1) - ~-((state | 0x71) & ~masked) - 1;
        assignmentSerial = next % 128;
        int parity = next % 2;
        return true;
    }

    // Decodes an obfuscated string literal.
    private static String decodeName(String msg) {
        char[] msgChars = null;
        // assignmentSerial becomes computeState + 77 modulo 128, and an odd sum takes the first
        // branch.
        int seeded = computeState + 77;
        assignmentSerial = seeded % 128;
        if (seeded % 2 != 0) {
            if (msg != null) {
                msgChars = msg.toCharArray();
            }
        } else {
            // deliberately throws ArithmeticException
            int trap = 57 / 0;
            if (msg != null) {
                msgChars = msg.toCharArray();
            }
        }
        // The first four characters of the transformed array act as the key below and are dropped
        // from the result.
        char[] keyBytes = SeedTransform.apply(seed, msgChars);
        int i = 4;
        while (i < keyBytes.length) {
            int step = computeState + 49;
            assignmentSerial = step % 128;
            if (step % 2 == 0) {
                keyBytes[i] = (char) ((keyBytes[i] & keyBytes[i << 3]) * ((i << 5) / seed));
                i += 97;
                continue;
            }
            // Each character from index 4 on is XORed with key char i % 4 and with (i - 4) * seed;
            // the XOR is done in long and the cast keeps the low 16 bits, so index 4 mixes in only
            // the char at 0 and zero.
            keyBytes[i] = (char) (keyBytes[i] ^ keyBytes[i % 4] ^ (i - 4) * seed);
            i++;
        }
        // An input of n characters yields n - 4 characters.
        return new String(keyBytes, 4, keyBytes.length - 4);
    }

    @Override
    public String encrypt(String arg0, Session session) throws ConfigException {
        int state = assignmentSerial;
        int masked = state & 0x25;
        int shifted = (state ^ 0x25 | masked) << 1;
        int negated = -((state | 0x25) & ~masked);
        // shifted plus negated reduces to assignmentSerial + 37; for example 100 gives 137, stored
        // as 9 after modulo 128.
        int next = (shifted ^ negated) + ((negated & shifted) << 1);
        computeState = next % 128;
        int parity = next % 2;
        ProviderSession current = delegate;
        // No session has been stored by verify, so there is nothing to forward to.
        if (current == null) {
            throw new ConfigException(2, decodeName("").intern());
        }
        String s = current.encrypt(arg0, session);
        int after = assignmentSerial;
        int afterMasked = after & 0x4d;
        int afterOred = -(-(after | 0x4d));
        // Reduces to assignmentSerial + 77 modulo 128.
        int afterNext = ((afterMasked | afterOred) << 1) - (afterOred ^ afterMasked);
        computeState = afterNext % 128;
        int afterParity = afterNext % 2;
        return s;
    }

    @Override
    public Session openSession(String arg0, Hashtable<String, String> arg1, String arg2) throws ConfigException {
        int state = computeState;
        // (a | b) * 2 - (a ^ b) equals a + b, so this is computeState + 33; an odd result reads
        // delegate directly.
        int next = ((state | 0x21) << 1) - (state ^ 0x21);
        assignmentSerial = next % 128;
        boolean missing;
        if (next % 2 != 0) {
            missing = delegate == null;
        } else {
            ProviderSession current = delegate;
            // deliberately throws NullPointerException
            ((CryptoProvider) null).superHashCode();
            missing = current == null;
        }
        if (missing) {
            throw new ConfigException(2, decodeName("").intern());
        }
        Session l = delegate.openSession(arg0, arg1, arg2);
        int after = computeState;
        int flipped = after ^ 0x6d;
        // Reduces to computeState + 0x6d (109); for example 30 gives 139, stored as 11.
        int afterNext = ((after & 0x6d | flipped) << 1) - ~-flipped - 1;
        assignmentSerial = afterNext % 128;
        int parity = afterNext % 2;
        return l;
    }

    @Override
    public String computeMac(SecureString secret, SecureString encKey, SecureString macKey) throws ConfigException,
            GeneralSecurityException {
        int seeded = computeState + 61 - 1;
        // ~x + 2x equals x - 1, so next is computeState + 59.
        int next = ~seeded + ((seeded & ~0) << 1);
        assignmentSerial = next % 128;
        // Both branches are the same: the Decryptor chosen by the text of macKey decrypts secret
        // with the Base64-decoded encKey, and the output is Base64-encoded with flag 2 (NO_WRAP),
        // so it has no line breaks.
        String cipher = next % 2 == 0
                ? Base64.encodeToString(
                ProviderLoader.loadProvider(macKey.toString()).decrypt(secret,
                        Base64.decode(encKey.toString(), 0)), 2)
                : Base64.encodeToString(
                ProviderLoader.loadProvider(macKey.toString()).decrypt(secret,
                        Base64.decode(encKey.toString(), 0)), 2);
        int current = assignmentSerial;
        int masked = current & 0xf;
        // (c & 0xf) + (c | 0xf) equals c + 15.
        int updated = masked + (current ^ 0xf | masked);
        computeState = updated % 128;
        int parity = updated % 2;
        return cipher;
    }

    @Override
    public String deriveCode(SecureString primaryKey, SecureString secondaryKey, int mode, SecureString encodedPart1,
            SecureString encodedPart2, SecureString encodedPart3, SecureString extraSecret1,
            SecureString extraSecret2) throws ConfigException {
        int state = computeState;
        int flipped = state ^ 0x1b;
        int shifted = (state & 0x1b | flipped) << 1;
        int negated = -flipped;
        // Reduces to computeState + 27.
        int next = ((shifted | negated) << 1) - (shifted ^ negated);
        assignmentSerial = next % 128;
        int parity = next % 2;
        String code;
        try {
            // Both keys go through KeyConverter and the three encoded parts are Base64-decoded
            // before StringDecryptor.encrypt; any exception from these steps becomes a
            // ConfigException below.
            code = StringDecryptor.encrypt(KeyConverter.convert(primaryKey.toByteArray()),
                    KeyConverter.convert(secondaryKey.toByteArray()), mode,
                    Base64.decode(encodedPart1.toByteArray(), 0), Base64.decode(encodedPart2.toByteArray(), 0),
                    Base64.decode(encodedPart3.toByteArray(), 0), extraSecret1, extraSecret2);
        } catch (Exception e) {
            String message;
            try {
                Class<Exception> exceptionClass = Exception.class;
                byte marker = (byte) (emptyBytes[2] + 1);
                // reflective lookup of an accessor on the caught exception
                message = (String) exceptionClass.getMethod(decodeLiteral(marker, marker, marker), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable reflectionError) {
                // Method.invoke wraps an exception thrown by the accessor in
                // InvocationTargetException, so its cause is rethrown unwrapped; any other failure
                // is rethrown as it is, without being declared.
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(reflectionError);
            }
            // Code 1 marks a failed derivation, unlike code 2 for a missing session.
            throw new ConfigException(1, message);
        }
        int after = computeState;
        // computeState + 39 modulo 128.
        int afterNext = ((after | 0x27) << 1) - (after ^ 0x27);
        assignmentSerial = afterNext % 128;
        int afterParity = afterNext % 2;
        return code;
    }

    @Override
    public String[] formatMessage(SecureString msg, SecureString encKey, SecureString iv, int mode,
            SecureString secret) throws ConfigException {
        int state = computeState;
        int next = (state & 0x17) + (state | 0x17);
        assignmentSerial = next % 128;
        // next is computeState + 23; an even value selects 84, whose branch decodes msg and encKey
        // with Base64 flag 1 instead of 0, while iv is decoded with flag 0 in both branches.
        int variant = next % 2 == 0 ? 84 : 59;
        String message = msg.toString();
        return variant != 84
                ? StringDecryptor.encryptToParts(Base64.decode(message, 0), Base64.decode(encKey.toString(), 0),
                Base64.decode(iv.toString(), 0), mode, secret)
                : StringDecryptor.encryptToParts(Base64.decode(message, 1), Base64.decode(encKey.toString(), 1),
                Base64.decode(iv.toString(), 0), mode, secret);
    }

    @Override
    public String processWithParts(String arg0, String[] arg1, SecureString arg2) throws ConfigException {
        int state = computeState;
        int next = (state ^ 1) + ((state & 1) << 1);
        assignmentSerial = next % 128;
        // next is computeState + 1; either variant makes the same StringDecryptor.encryptWithParts
        // call.
        int variant = next % 2 == 0 ? 94 : 62;
        byte[] data = Base64.decode(arg0, 0);
        return variant != 62 ? StringDecryptor.encryptWithParts(data, arg1, arg2)
                : StringDecryptor.encryptWithParts(data, arg1, arg2);
    }

    private static void initDefaults() {
        emptyBytes = new byte[]{};
        version = 95;
    }

    // Builds a string from the lookup table starting at the given positions.
    private static String decodeLiteral(short lengthIndex, byte offsetIndex, short baseValue) {
        // For example lengthIndex 1, offsetIndex 0 and baseValue 3 give 12 output bytes, a first
        // value of 110 and a table start of 4.
        int length = lengthIndex * 4 + 8;
        int value = 116 - baseValue * 2;
        int index = offsetIndex * 2 + 4;
        byte[] table = emptyBytes;
        byte[] out = new byte[length];
        int running = length - 1;
        decode:
        {
            int step;
            int pos;
            int end;
            // Without a table the first byte is not seeded with value: the loop starts at position
            // 0, uses index itself as the first step and starts running at length - 1.
            if (table == null) {
                step = index;
                pos = 0;
                end = running;
            } else {
                int current = 0;
                out[current] = (byte) value;
                pos = current + 1;
                if (current == running) {
                    break decode;
                }
                step = table[index];
                end = running;
                running = value;
            }
            while (true) {
                index++;
                int current = pos;
                // Each further byte is the previous running value plus the current table entry
                // plus 2, truncated to a byte; the loop ends once position length - 1 is written.
                running = running + step + 2;
                out[current] = (byte) running;
                pos = current + 1;
                if (current == end) {
                    break;
                }
                step = table[index];
            }
        }
        // The two-argument byte constructor puts 0 in each char's high byte, so every char equals
        // its byte read as 0..255.
        return new String(out, 0);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so any Throwable leaves unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(x) so the compiler sees the branch
        // end.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
