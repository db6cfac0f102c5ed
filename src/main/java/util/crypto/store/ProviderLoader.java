/*
 * Supplies secrets and Decryptor instances, with text from decodeName, which runs pairs of
 * characters through PairCipher.transform using four fixed char keys. loadProvider accepts only a
 * type name equal, ignoring case, to a decoded name and then returns a new Base64Decryptor; a
 * mismatch or failed construction becomes ConfigException code 1. Every method also advances the
 * static counters counter and stateIndex, each set from the other plus a constant modulo 128.
 */
package util.crypto.store;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.core.mobile.cipher.PairCipher;
import util.sdk.core.error.ConfigException;
import util.secure.buffer.ByteSource;

class ProviderLoader {
    /**
     * keyA through keyD are passed together, in this order, to PairCipher.transform for every
     * character pair.
     */
    private static char keyA = 0xcede;
    private static int counter;
    private static char keyB = 0xa212;
    private static char keyC = 0xac31;
    private static char keyD = 0x2c34;
    private static int stateIndex = 1;

    public static SecureString emptySecret() {
        // Wraps the decoded text in a ByteSource; emptySecrets returns the same kind of value in a
        // one-element array.
        ByteSource secret = new ByteSource(decodeName("").intern());
        int state = counter;
        int masked = state & 0x11;
        // Reduces to counter + 17 modulo 128.
        int next = ((state ^ 0x11 | masked) << 1) - ((state | 0x11) & ~masked);
        stateIndex = next % 128;
        if (next % 2 == 0) {
            // deliberately throws ArithmeticException
            int trap = 51 / 0;
        }
        return secret;
    }

    public static SecureString[] emptySecrets() {
        SecureString[] secrets = {new ByteSource(decodeName("").intern())};
        int state = counter;
        int masked = state & 0x67;
        int ored = -(-(state | 0x67));
        // Reduces to counter + 0x67 (103) modulo 128.
        int next = ((masked | ored) << 1) - (ored ^ masked);
        stateIndex = next % 128;
        int parity = next % 2;
        return secrets;
    }

    public static Decryptor loadProvider(String type) throws ConfigException {
        int state = counter;
        // (a & b) + (a | b) equals a + b, so next is counter + 93.
        int next = (state & 0x5d) + (state | 0x5d);
        stateIndex = next % 128;
        boolean matches;
        if (next % 2 != 0) {
            // Both branches make the same case-insensitive comparison.
            matches = type.equalsIgnoreCase(decodeName("").intern());
        } else {
            matches = type.equalsIgnoreCase(decodeName("").intern());
            // deliberately throws NullPointerException
            int trap = ((Object[]) null).length;
        }
        if (!matches) {
            // The message starts with the rejected type name itself.
            throw new ConfigException(1, type + decodeName("").intern());
        }
        Base64Decryptor decryptor;
        try {
            decryptor = new Base64Decryptor();
        } catch (Exception e) {
            throw new ConfigException(1, type + decodeName("").intern());
        }
        // The three steps add 23, then 41, then 61: from counter 0 they give stateIndex 23,
        // counter 64 and stateIndex 125.
        int first = counter;
        int firstMasked = first & 0x17;
        int firstRest = (first | 0x17) & ~firstMasked;
        int firstShifted = firstMasked << 1;
        int firstNext = ((firstRest | firstShifted) << 1) - (firstRest ^ firstShifted);
        stateIndex = firstNext % 128;
        int firstParity = firstNext % 2;
        int second = stateIndex;
        int secondMasked = second & 0x29;
        int secondNext = secondMasked - ~-(-(second ^ 0x29 | secondMasked)) - 1;
        counter = secondNext % 128;
        int secondParity = secondNext % 2;
        int third = counter;
        int thirdNext = (third ^ 0x3d) + ((third & 0x3d) << 1);
        stateIndex = thirdNext % 128;
        if (thirdNext % 2 == 0) {
            // deliberately throws NullPointerException
            ((ProviderLoader) null).superHashCode();
        }
        return decryptor;
    }

    // Decodes an obfuscated string literal; the first decoded char holds the length.
    private static String decodeName(String msg) {
        char[] msgChars = null;
        int seeded = counter + 119;
        stateIndex = seeded % 128;
        boolean present;
        if (seeded % 2 != 0) {
            present = msg != null;
        } else {
            // deliberately throws NullPointerException
            ((ProviderLoader) null).superHashCode();
            present = msg != null;
        }
        if (present) {
            int before = stateIndex + 97;
            counter = before % 128;
            int beforeParity = before % 2;
            msgChars = msg.toCharArray();
            int after = counter + 5;
            stateIndex = after % 128;
            int afterParity = after % 2;
        }
        // A null msg leaves msgChars null, so this allocation throws NullPointerException.
        char[] result = new char[msgChars.length];
        char[] buffer = new char[2];
        // Reads two characters per pass, so msgChars must have even length; an odd length indexes
        // past the end on the last pass.
        for (int i = 0; i < msgChars.length; i += 2) {
            int step = counter + 111;
            stateIndex = step % 128;
            int stepParity = step % 2;
            buffer[0] = msgChars[i];
            int next = i + 1;
            buffer[1] = msgChars[next];
            // The pair is read back from buffer after transform, so the result depends on
            // transform writing into the array it is given.
            PairCipher.transform(buffer, keyA, keyB, keyC, keyD);
            result[i] = buffer[0];
            result[next] = buffer[1];
        }
        char length = result[0];
        // The decoded length must be at most msgChars.length - 1, or the constructor throws
        // IndexOutOfBoundsException; six input chars allow at most five returned chars.
        String toRet = new String(result, 1, length);
        int tail = stateIndex + 49;
        counter = tail % 128;
        if (tail % 2 != 0) {
            // deliberately throws ArithmeticException
            int trap = 61 / 0;
        }
        return toRet;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
