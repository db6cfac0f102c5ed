/*
 * Builds encrypted strings from credential inputs. encrypt derives a key from a PIN and a salt
 * made of sm followed by deviceKey, then encrypts otp, puk, sm and sa laid end to end.
 * encryptToParts encrypts a text prefix, otp and pin under puk and splits the ciphertext into two
 * Base64 halves. encryptWithParts hashes such parts into a buffer that starts with a prefix, then
 * encrypts that buffer under otp. Prefixes, charset names, error text and reflected names come
 * from decodeChars over charTable or decodeString over data. The encrypting methods and the
 * helpers concatBytes and decodeChars read and rewrite the shared static counters modulo 128, and
 * the counters' parity picks branches.
 */
package util.crypto.store;

import android.graphics.ImageFormat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.codec3.BlockCodec;
import util.digest.sha2.Sha256Digest;
import util.sdk.core.error.ConfigException;
import util.security.crypto.spec.CipherAlgorithm;

/**
 * Holds only static state and helpers, and it is package-private, so callers sit in
 * util.crypto.store.
 */
class StringDecryptor {
    /**
     * Byte table that decodeString walks. encryptToParts and encryptWithParts also pass single
     * entries of it as decodeString arguments.
     */
    public static byte[] data = null;
    public static int offset = 0;
    // Counters that drive the opaque branch predicates
    private static int sequence;
    /**
     * Partner of sequence. Each step reads one counter and stores into the other, and every stored
     * value is reduced modulo 128.
     */
    private static int sequenceNext;
    /**
     * Source chars for decodeChars, read from its shift argument onward.
     */
    private static char[] charTable;
    /**
     * Per-index XOR factor in decodeChars. The long product index * charMultiplier keeps only its
     * low 16 bits after the cast to char.
     */
    private static long charMultiplier;

    static {
        // Sets data and offset before the counters start at 0 and 1 and before charTable and
        // charMultiplier are assigned.
        initData();
        sequence = 0;
        sequenceNext = 1;
        charTable = new char[]{};
        charMultiplier = -5900844141533979826L;
    }

    // Concatenates the four parts; partB and partD may be null
    private static byte[] concatBytes(byte[] partA, byte[] partB, byte[] partC, byte[] partD) {
        // next works out to sequence + 19, because the OR doubled minus the XOR is a plain sum.
        // From sequence 0 this gives 19, which is odd.
        int state = sequence;
        int common = state & 0x13;
        int combined = -(-(state | 0x13));
        int next = ((common | combined) << 1) - (combined ^ common);
        sequenceNext = next % 128;
        int length;
        sized: {
            // An odd next takes the else branch, which adds the lengths of partA and partC.
            if ((next % 2 == 0 ? 73 : 68) != 68) {
                length = partA.length >> partC.length;
                if ((partB != null ? 10 : 40) != 10) {
                    break sized;
                }
            } else {
                int lengthA = partA.length;
                int lengthC = partC.length;
                int shared = lengthA & lengthC;
                // shared - ~(lengthA ^ lengthC | shared) - 1 reduces to shared + (lengthA |
                // lengthC), which is lengthA + lengthC. For example, 6 and 4 give shared 4 and OR
                // 6, for a total of 10.
                length = shared - ~(lengthA ^ lengthC | shared) - 1;
                // When partB is null, the length stays at lengthA + lengthC.
                if ((partB != null ? 0 : 1) != 0) {
                    break sized;
                }
            }
            int lengthB = partB.length;
            // Adds partB's length: the XOR plus the doubled AND is an ordinary sum.
            length = ((length & lengthB) << 1) + (length ^ lengthB);
            int stateB = sequence;
            int commonB = stateB & 0x6d;
            int combinedB = stateB ^ 0x6d | commonB;
            int nextB = (commonB ^ combinedB) + ((combinedB & commonB) << 1);
            sequenceNext = nextB % 128;
            int parityB = nextB % 2;
        }
        // partD is optional. On the odd-stepD branch, doubled (length | lengthD) minus (length ^
        // lengthD) yields length + lengthD.
        if ((partD != null ? 1 : 0) != 0) {
            int stepD = sequence + 86 - 1;
            sequenceNext = stepD % 128;
            if ((stepD % 2 == 0 ? 0 : 1) != 1) {
                length >>>= partD.length;
            } else {
                int lengthD = partD.length;
                int diff = length ^ lengthD;
                int doubled = (length & lengthD | diff) << 1;
                int negated = -diff;
                length = (doubled & negated) + (doubled | negated);
            }
        }
        // result is sized to the summed lengths. The parts are then written in the order A, B, C,
        // D with no gaps, so the byte layout follows the argument order.
        byte[] result = new byte[length];
        System.arraycopy(partA, 0, result, 0, partA.length);
        int headLength = partA.length;
        int zeroMask = headLength & 0;
        int headMask = headLength ^ 0 | zeroMask;
        // position resolves to headLength, the offset right after partA: the zero mask adds
        // nothing, and doubled h minus h is h.
        int position = ((zeroMask | headMask) << 1) - (headMask ^ zeroMask);
        // partB is copied only when it is non-null. Otherwise partC starts right after partA.
        if ((partB != null ? 39 : 47) != 47) {
            int stateC = sequenceNext;
            int doubledC = (stateC | 0x5f) << 1;
            int negatedC = -(~stateC & 0x5f | stateC & ~0x5f);
            int nextC = (doubledC ^ negatedC) + ((negatedC & doubledC) << 1);
            sequence = nextC % 128;
            if ((nextC % 2 != 0 ? 1 : 0) != 0) {
                System.arraycopy(partB, 1, result, position, partB.length);
                position += partB.length;
            } else {
                System.arraycopy(partB, 0, result, position, partB.length);
                int lengthB = -(-partB.length);
                position = ((position | lengthB) << 1) - (lengthB ^ position);
            }
            int stateE = sequence;
            int commonE = stateE & 0x33;
            int combinedE = stateE ^ 0x33 | commonE;
            int nextE = ((commonE | combinedE) << 1) - (combinedE ^ commonE);
            sequenceNext = nextE % 128;
            int parityE = nextE % 2;
        }
        System.arraycopy(partC, 0, result, position, partC.length);
        int tailLength = partC.length;
        // tailPosition equals position + tailLength, since ~-x is x - 1. This is where partD
        // begins.
        int tailPosition = ((position | tailLength) << 1) - ~-(tailLength ^ position) - 1;
        if ((partD != null ? 31 : 86) != 86) {
            int stateF = sequence;
            int commonF = stateF & 0x43;
            int nextF = commonF + (stateF ^ 0x43 | commonF);
            sequenceNext = nextF % 128;
            int parityF = nextF % 2;
            System.arraycopy(partD, 0, result, tailPosition, partD.length);
            int stateG = sequence;
            int nextG = (stateG & 0x2d) + (stateG | 0x2d);
            sequenceNext = nextG % 128;
            int parityG = nextG % 2;
        }
        // nextH is sequence + 13, and an odd value returns result directly.
        int stateH = sequence;
        int doubledH = (stateH | 0xd) << 1;
        int negatedH = -(stateH ^ 0xd);
        int nextH = (doubledH & negatedH) + (negatedH | doubledH);
        sequenceNext = nextH % 128;
        if ((nextH % 2 == 0 ? 31 : 70) != 31) {
            return result;
        }
        try {
            ((StringDecryptor) null).baseHashCode();
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes a string from charTable, masking each char with its index and the given mask
    private static String decodeChars(int shift, char mask, int size) {
        int step = sequenceNext + 7;
        sequence = step % 128;
        int parity = step % 2;
        // One output char per index, so the returned string has exactly size chars.
        char[] chars = new char[size];
        int index = 0;
        while (true) {
            // The loop ends once index reaches size. A size of 0 therefore returns an empty string
            // without reading charTable.
            if ((index < size ? 0 : 1) != 0) {
                String decoded = new String(chars);
                int stepB = sequenceNext + 35;
                sequence = stepB % 128;
                if ((stepB % 2 != 0 ? 70 : 96) != 96) {
                    try {
                        int trap = 41 / 0;
                        return decoded;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return decoded;
            }
            // Each char is charTable[shift + index] XORed with index * charMultiplier and with
            // mask. At index 0 the product is 0, so the first char is just charTable[shift] ^
            // mask.
            chars[index] = (char) (int) (charTable[shift + index] ^ index * charMultiplier ^ mask);
            index++;
        }
    }

    // Derives a key from pinString with the salt sm + deviceKey and encrypts the concatenated values
    public static String encrypt(SecureString otpString, SecureString pinString, int size, byte[] deviceKey, byte[] sa,
            byte[] sm, SecureString pukString, SecureString charset) throws ConfigException {
        int state = sequenceNext;
        int next = (state & ~0x1d | ~state & 0x1d) + ((state & 0x1d) << 1);
        sequence = next % 128;
        int parity = next % 2;
        // Leaving this labeled block falls through to the ConfigException below. That happens as
        // soon as otpString, pinString, deviceKey or sm is found null.
        checked: {
            if ((otpString != null ? 0 : 1) != 1) {
                int stateB = sequence;
                int doubledB = ((stateB | 0x1a) << 1) - (stateB ^ 0x1a);
                int nextB = ((doubledB | 0xffffffff) << 1) - ~doubledB;
                sequenceNext = nextB % 128;
                int parityB = nextB % 2;
                int marker = 14;
                if ((parityB == 0 ? 14 : 52) != 14) {
                    if ((pinString != null ? 82 : 33) == 33) {
                        break checked;
                    }
                } else {
                    int hasPin;
                    try {
                        int trap = 77 / 0;
                        hasPin = pinString != null ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (hasPin == 0) {
                        break checked;
                    }
                }
                if ((deviceKey != null ? 0 : 1) != 1) {
                    int stateC = sequenceNext;
                    int commonC = stateC & 9;
                    int nextC = commonC + (stateC ^ 9 | commonC);
                    sequence = nextC % 128;
                    if ((nextC % 2 != 0 ? 90 : marker) != 90) {
                        if (sm == null) {
                            break checked;
                        }
                    } else {
                        try {
                            int trap = 70 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (sm == null) {
                            break checked;
                        }
                    }
                    // The salt length is sm.length + deviceKey.length, since the XOR plus the
                    // doubled AND is a plain sum. For example, 8 and 16 give 24.
                    int prefixLength = sm.length;
                    int keyLength = -(-deviceKey.length);
                    byte[] salt = new byte[(~keyLength & prefixLength | ~prefixLength & keyLength)
                            + ((prefixLength & keyLength) << 1)];
                    // The salt holds sm first, then deviceKey starting at offset sm.length.
                    System.arraycopy(sm, 0, salt, 0, sm.length);
                    System.arraycopy(deviceKey, 0, salt, sm.length, deviceKey.length);
                    // The PIN bytes act as the password. size and the constant 16 are passed
                    // through to BlockCodec.deriveKey unchanged.
                    byte[] keyFromPassword = BlockCodec.deriveKey(CipherAlgorithm.ALGORITHM, pinString.toByteArray(),
                            salt, size, 16);
                    // The plaintext is otp, puk, sm and sa laid end to end. pukString must be
                    // non-null, while a null sa is simply left out by concatBytes.
                    byte[] plain = concatBytes(otpString.toByteArray(), pukString.toByteArray(), sm, sa);
                    // The ciphertext is Base64-encoded with flag 2 (NO_WRAP), so the returned text
                    // has no line breaks.
                    String encoded = Base64.encodeToString(
                            CipherFactory.create(charset).encrypt(keyFromPassword, plain, 16), 2);
                    int stateD = sequenceNext;
                    int nextD = (stateD ^ 0x65) + ((stateD & 0x65) << 1);
                    sequence = nextD % 128;
                    int parityD = nextD % 2;
                    return encoded;
                }
            }
        }
        int toa;
        int pressed;
        int low;
        // Code 2 means one of otpString, pinString, deviceKey or sm was null. The message is
        // produced by decodeChars from arguments computed from platform calls, then interned.
        throw new ConfigException(2,
                decodeChars(ViewConfiguration.getLongPressTimeout() >> 16,
                (char) (((toa = -PhoneNumberUtils.toaFromString("")) & 0x81) + (toa | 0x81)),
                (low = (pressed = -(ViewConfiguration.getPressedStateDuration() >> 16)) & 0x38)
                        + (pressed ^ 0x38 | low)).intern());
    }

    /**
     * Encrypts prefix, otp and pin under puk, then returns two Base64 strings of size / 2
     * ciphertext bytes each.
     */
    public static String[] encryptToParts(byte[] otp, byte[] pin, byte[] puk, int size, SecureString charset)
            throws ConfigException {
        // The outer catch hands every throwable to rethrow, which throws it unchanged. This
        // includes the ConfigException built below.
        try {
            int state = sequence;
            int common = state & 0x27;
            int one = 1;
            int next = ((state ^ 0x27 | common) << 1) - ~-((state | 0x27) & ~common) - 1;
            sequenceNext = next % 128;
            int parity = next % 2;
            String[] parts;
            try {
                long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int prefixStart = (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 57;
                int group = -ExpandableListView.getPackedPositionGroup(0L);
                int groupMask = group & 0xab2e;
                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                // The prefix text, and below it the charset name given to getBytes, both come from
                // decodeChars with arguments computed from platform calls.
                String prefix = decodeChars(prefixStart, (char) (((0xab2e | group) & ~groupMask) - ~(groupMask << 1) - 1),
                        (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 14).intern();
                int jumpTap = ViewConfiguration.getJumpTapTimeout() >> 16;
                byte[] prefixBytes = prefix.getBytes(decodeChars((jumpTap ^ 0x46) + ((jumpTap & 0x46) << 1),
                        (char) TextUtils.indexOf("", ""),
                        6 - ~-~ImageFormat.getBitsPerPixel(0) - 1 - 0 - 1).intern());
                int prefixLength = prefixBytes.length;
                int otpLength = -(-otp.length);
                int sharedBits = prefixLength & otpLength;
                int mixedBits = -(-(prefixLength ^ otpLength | sharedBits));
                // headLength is prefixLength + otpLength, and the message adds pin.length on top.
                // For example, lengths 4, 6 and 4 give a 14-byte message.
                int headLength = ((sharedBits | mixedBits) << 1) - (mixedBits ^ sharedBits);
                int pinLength = -(-pin.length);
                byte[] message = new byte[(~pinLength & headLength | ~headLength & pinLength)
                        + ((pinLength & headLength) << 1)];
                System.arraycopy(prefixBytes, 0, message, 0, prefixBytes.length);
                System.arraycopy(otp, 0, message, prefixBytes.length, otp.length);
                int copiedPrefix = prefixBytes.length;
                int copiedOtp = otp.length;
                // pin is written at offset prefix length + otp length; with ~-x being x - 1, the
                // expression reduces to that sum.
                System.arraycopy(pin, 0, message, ((copiedPrefix | copiedOtp) << 1) - ~-(copiedOtp ^ copiedPrefix) - 1,
                        pin.length);
                // puk is the key here, and size is passed as the third argument. A null result is
                // turned into an exception below.
                byte[] encrypted = CipherFactory.create(charset).encrypt(puk, message, size);
                // Builds a plain Exception carrying decoded text through reflection and throws it.
                // The catch below turns it into ConfigException(1) with that message.
                if (encrypted == null) {
                    int scrollBar = ViewConfiguration.getScrollBarSize() >> 8;
                    int scrollMix = scrollBar ^ 0x4b;
                    int scrollDoubled = (scrollBar & 0x4b | scrollMix) << 1;
                    int scrollNegated = -scrollMix;
                    char mask = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    int pressed = ViewConfiguration.getPressedStateDuration() >> 16;
                    int pressedMix = ~pressed & 0x1f | pressed & ~0x1f;
                    int pressedDoubled = (pressed & 0x1f) << 1;
                    String errorText = decodeChars((scrollDoubled & scrollNegated) + (scrollDoubled | scrollNegated), mask,
                            (pressedMix ^ pressedDoubled) + ((pressedDoubled & pressedMix) << 1)).intern();
                    Throwable failure;
                    try {
                        Object[] args = {errorText};
                        failure = (Throwable) Exception.class.getDeclaredConstructor(String.class).newInstance(args);
                    } catch (Throwable e) {
                        // Reflection wraps errors from the constructor, so the cause, when
                        // present, is thrown in their place and the underlying failure propagates.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    throw failure;
                }
                parts = new String[2];
                // Splits the ciphertext at size / 2. For example, size 32 gives bytes 0-15 and
                // 16-31. With an odd size such as 33, byte 32 is left out. A ciphertext shorter
                // than 2 * half makes arraycopy throw, which ends in ConfigException(1).
                int half = size / 2;
                byte[] chunk = new byte[half];
                System.arraycopy(encrypted, 0, chunk, 0, half);
                parts[0] = Base64.encodeToString(chunk, 2);
                // Reusing chunk works because parts[0] was already encoded into a String before
                // this copy overwrites the buffer.
                System.arraycopy(encrypted, half, chunk, 0, half);
                parts[1] = Base64.encodeToString(chunk, 2);
            } catch (Exception e) {
                String reason;
                try {
                    // The reason is read from the caught exception by reflectively invoking a
                    // no-argument method whose name decodeString builds.
                    reason = (String) Exception.class
                            .getMethod(decodeString((byte) 19, (byte) 29, (byte) data[21]), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new ConfigException(1, reason);
            }
            int stateB = sequence;
            int nextB = (stateB & ~0x3f | ~stateB & 0x3f) + ((stateB & 0x3f) << 1);
            sequenceNext = nextB % 128;
            // nextB is sequence + 63, and an odd value returns parts directly.
            if ((nextB % 2 != 0 ? 0 : one) != 0) {
                try {
                    int trap = ((Object[]) null).length;
                    return parts;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return parts;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Hashes parts in order into a buffer that starts with a text prefix, then encrypts that
     * buffer under otp and returns it as Base64. Any Exception becomes ConfigException(1).
     */
    public static String encryptWithParts(byte[] otp, String[] parts, SecureString charset) throws ConfigException {
        try {
            Exception failure;
            failed: {
                Sha256Digest digest;
                int digestLength;
                byte[] prefixBytes;
                byte[] buffer;
                try {
                    // A fresh digest is made on each call. Its length sizes the buffer tail that
                    // doFinal writes into.
                    digest = new Sha256Digest();
                    digestLength = digest.getDigestLength();
                    int slop = -(ViewConfiguration.getTouchSlop() >> 8);
                    int slopDoubled = (slop | 0x6a) << 1;
                    int slopNegated = -(slop ^ 0x6a);
                    int prefixStart = ((slopDoubled | slopNegated) << 1) - (slopNegated ^ slopDoubled);
                    char mask = (char) KeyEvent.getDeadChar(0, 0);
                    int lookedUp;
                    try {
                        Object[] args = {""};
                        byte first = (byte) data[21];
                        // Looks up a class and a static method taking a String, both named by
                        // decodeString, and invokes the method with an empty string. The Integer
                        // result sets the size argument used to decode the prefix.
                        lookedUp = (Integer) Class.forName(decodeString(first, (byte) first, (byte) -data[17]))
                                .getMethod(decodeString((byte) data[12], (byte) data[22], (byte) data[28]), String.class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int negated = -lookedUp;
                    int lowBit = negated & 0x10;
                    int highBits = (negated | 0x10) & ~lowBit;
                    int doubledBit = -(-(lowBit << 1));
                    String prefix = decodeChars(prefixStart, mask, (highBits ^ doubledBit) + ((highBits & doubledBit) << 1))
                            .intern();
                    int lookedUpNumber;
                    try {
                        Object[] args = {0};
                        byte first = (byte) data[21];
                        Class<?> type = Class.forName(decodeString(first, (byte) first, (byte) -data[17]));
                        byte second = (byte) data[12];
                        byte third = (byte) data[14];
                        // Calls another static method of the same class with the int 0. Its
                        // result, plus 20 and shifted right by 6, then plus 0x46, becomes the
                        // shift for decoding the charset name.
                        lookedUpNumber = (Integer) type.getMethod(decodeString(second, third, (byte) (third >>> 2)), int.class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int shifted = lookedUpNumber + 20 >> 6;
                    int shiftedCommon = shifted & 0x46;
                    char resolved = (char) View.resolveSize(0, 0);
                    int longPress = ViewConfiguration.getLongPressTimeout() >> 16;
                    int longPressCommon = longPress & 5;
                    int longPressDoubled = (longPress ^ 5 | longPressCommon) << 1;
                    int longPressNegated = -((longPress | 5) & ~longPressCommon);
                    prefixBytes = prefix.getBytes(decodeChars(shiftedCommon + (shifted ^ 0x46 | shiftedCommon), resolved,
                            (longPressDoubled & longPressNegated) + (longPressNegated | longPressDoubled)).intern());
                    int prefixLength = prefixBytes.length;
                    // buffer holds prefixLength + digestLength bytes; for example, a 6-byte prefix
                    // and a 32-byte digest give 38. The prefix goes in now, and the hash follows
                    // it later.
                    buffer = new byte[(prefixLength ^ digestLength) - ~((prefixLength & digestLength) << 1) - 1];
                    System.arraycopy(prefixBytes, 0, buffer, 0, prefixBytes.length);
                } catch (Exception e) {
                    failure = e;
                    break failed;
                }
                int stateB = sequence;
                int orB = stateB | 0x7b;
                int nextB = (orB << 1) - (~(stateB & 0x7b) & orB);
                sequenceNext = nextB % 128;
                int parityB = nextB % 2;
                int index = 0;
                while (true) {
                    hashing: {
                        String encoded;
                        try {
                            // While index < parts.length, control jumps to hash the next part.
                            // Only after the last part does doFinal run, so an empty parts array
                            // hashes no input at all.
                            if ((index < parts.length ? 0 : 1) != 1) {
                                break hashing;
                            }
                            // doFinal writes the hash starting right after the prefix.
                            digest.doFinal(buffer, prefixBytes.length);
                            // otp serves as the key, and digestLength is passed as the third
                            // argument. The ciphertext is Base64-encoded with NO_WRAP.
                            encoded = Base64.encodeToString(CipherFactory.create(charset).encrypt(otp, buffer, digestLength), 2);
                        } catch (Exception e) {
                            failure = e;
                            break;
                        }
                        int stateE = sequenceNext;
                        int commonE = stateE & 0x31;
                        int combinedE = -(-(stateE ^ 0x31 | commonE));
                        int nextE = (commonE & combinedE) + (combinedE | commonE);
                        sequence = nextE % 128;
                        int parityE = nextE % 2;
                        return encoded;
                    }
                    int stateC = sequence;
                    int commonC = stateC & 0x55;
                    int combinedC = stateC ^ 0x55 | commonC;
                    int nextC = ((commonC | combinedC) << 1) - (combinedC ^ commonC);
                    sequenceNext = nextC % 128;
                    int parityC = nextC % 2;
                    try {
                        String part = parts[index];
                        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        int sign = -(childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1);
                        int signMix = sign ^ 0x45;
                        int signDoubled = (sign & 0x45 | signMix) << 1;
                        int signNegated = -signMix;
                        char partMask = (char) KeyEvent.getDeadChar(0, 0);
                        int dead = -KeyEvent.getDeadChar(0, 0);
                        // Each part is converted with a charset name from decodeChars before
                        // update, so the order of parts determines the hash.
                        byte[] partBytes = part.getBytes(decodeChars((signDoubled ^ signNegated)
                                + ((signDoubled & signNegated) << 1), partMask, (dead & 5) + (dead | 5)).intern());
                        digest.update(partBytes, 0, partBytes.length);
                    } catch (Exception e) {
                        failure = e;
                        break;
                    }
                    int incDoubled = (index ^ 1 | index & 1) << 1;
                    int incNegated = -(~index & 1 | index & ~1);
                    // Computes index + 1 as doubled (index | 1) minus (index ^ 1). For example, 2
                    // gives 6 - 3 = 3.
                    index = (incDoubled ^ incNegated) + ((incDoubled & incNegated) << 1);
                    int stepD = sequenceNext + 100 - 1;
                    sequence = stepD % 128;
                    int parityD = stepD % 2;
                }
            }
            // Reached only after an Exception was stored in failure. Its message, read
            // reflectively as in encryptToParts, becomes the reason for ConfigException(1).
            String reason;
            try {
                reason = (String) Exception.class
                        .getMethod(decodeString((byte) 19, (byte) 29, (byte) data[21]), (Class<?>[]) null)
                        .invoke(failure, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            throw new ConfigException(1, reason);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Decodes a string from the byte table; used for reflective lookups
    private static String decodeString(int shift, int len, short other) {
        // The output has other + 8 bytes. The first is shift + 97, and each following byte adds
        // source[index] - 2 to a running int, with index starting at len + 4. The cast to byte
        // keeps only the low 8 bits.
        int size = other + 8;
        byte[] source = data;
        int index = len + 4;
        int value = shift + 97;
        byte[] out = new byte[size];
        int position = -1;
        int last = size - 1;
        if (source == null) {
            value = value + index - 2;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            out[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor with 0 turns each byte into a char whose high byte is
                // zero, so every byte reads as an unsigned value from 0 to 255.
                return new String(out, 0);
            }
            value = value + source[index] - 2;
            index++;
        }
    }

    /**
     * Called only from the static initializer.
     */
    private static void initData() {
        data = new byte[]{};
        offset = 105;
    }

    /**
     * At each throw rethrow(e) site, T is inferred as RuntimeException, so checked throwables
     * escape without being declared. The erased cast cannot fail, the original object is thrown
     * unchanged, and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the hash code inherited from Object for this instance.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
