/*
 * Turns a policy string into a DskppPolicy by wrapping it in a PolicySource and copying each of
 * its values into a PolicyParams object, with boolean flags stored as 1 or 0. loadPolicy delegates
 * to buildPolicy, and each method catches Exception, builds a tag and message from decoded text
 * plus the exception's own text, passes them to Assertions.checkPair and returns null. The static
 * counters cursor and slot are shared by every method and rewritten modulo 128, and some branches
 * depend on their parity. decodeText reads the static table and decodeChars reads alphabet and
 * pivot, so the static initializer must run before either is called.
 */
package util.bitset;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.otp.provisioning.DskppPolicy;
import com.welrotec.idp.mobile.otp.provisioning.DskppPolicy.PolicyParamType;

import util.lib.core.charmath.CharMath;
import util.policy.PolicyParams;
import util.sdk.core.error.ConfigException;
import util.text.Assertions;

public class PolicyLoader {
    /**
     * Byte source for decodeText, also indexed directly in loadPolicy and buildPolicy to compute
     * decodeText arguments; assigned only in initTables.
     */
    public static byte[] table;
    public static int mask;
    /**
     * Shared counter; every update is taken modulo 128, so its magnitude stays below 128, and its
     * parity decides some branches in the methods below.
     */
    private static int cursor = 0;
    /**
     * Second shared counter, updated the same way as cursor; most steps derive one counter from
     * the other.
     */
    private static int slot = 1;

    /**
     * Grid parameter passed to every CharMath call in decodeChars to map characters to rows and
     * columns and back.
     */
    private static char pivot = 4;
    /**
     * Grid cells for decodeChars; each decoded pair is read from here at indices computed by
     * CharMath.indexOf.
     */
    private static char[] alphabet;

    static {
        // initTables must run first so that table holds its bytes before any decodeText call.
        initTables();
        alphabet = new char[]{};
    }

    /**
     * Returns buildPolicy's result for the given string, returns null after reporting any
     * Exception, and passes every other Throwable through rethrow unchanged.
     */
    public static DskppPolicy loadPolicy(String policy) {
        try {
            DskppPolicy dskppPolicy;
            try {
                dskppPolicy = buildPolicy(new PolicySource(policy));
            } catch (Exception e) {
                long threadTime = SystemClock.currentThreadTimeMillis();
                // The sign is the negated signum of the thread CPU time, so a positive time gives
                // -1 and zero gives 0.
                int sign = -(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                // The bit operations reduce to sign + 1, e.g. -1 becomes 0.
                int inverted = -((sign | 0xffffffff) & ~(sign & ~0));
                // Because (a | b) * 2 - (a ^ b) equals a + b, this is inverted + 11, so inverted 0
                // gives a length of 11.
                int tagLength = ((inverted | 0xc) << 1) - (inverted ^ 0xc) - 1;
                int reflected;
                try {
                    Object[] args = {0};
                    byte start = (byte) table[24];
                    // Looks up a class and a static method taking one int, both named by
                    // decodeText, and calls it with 0; the result must be an Integer or the cast
                    // fails.
                    Class<?> targetClass = Class.forName(decodeText(start, start, table[17]));
                    byte offset = (byte) -table[12];
                    reflected = (Integer) targetClass.getMethod(decodeText((byte) 24, offset, (byte) (offset + 3)), int.class).invoke(null, args);
                } catch (Throwable t) {
                    // Reflection wraps exceptions thrown by the invoked method, so the cause is
                    // rethrown to surface the method's own exception instead of the wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int shifted = -((reflected ^ 0x14) + ((reflected & 0x14) << 1) >> 6);
                String key = decodeChars("", tagLength,
                        (byte) ((shifted ^ 0x2f) + ((shifted & 0x2f) << 1))).intern();
                StringBuilder sb = new StringBuilder();
                int group = -ExpandableListView.getPackedPositionGroup(0L);
                int groupBits = group & 0xb;
                int timeout = -(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
                int invertedTimeout = -((timeout | 0xffffffff) & ~(timeout & ~0));
                // The length argument reduces to group + 11, and the key argument to timeout + 85,
                // since invertedTimeout is timeout + 1 and the expression adds 0x55 and subtracts
                // 1.
                StringBuilder append = sb.append(decodeChars("",
                        groupBits + (group ^ 0xb | groupBits), (byte) ((invertedTimeout ^ 0x55) + ((invertedTimeout & 0x55) << 1) - 0 - 1)).intern());
                String text;
                try {
                    Class<?> exceptionClass = Exception.class;
                    byte nameStart = (byte) -table[29];
                    // Calls a no-argument method, named by decodeText, on the caught exception and
                    // takes its String result as the message suffix.
                    text = (String) exceptionClass.getMethod(decodeText(nameStart, (byte) (nameStart + 2), table[24]), null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The failure is reported with the decoded key and the decoded prefix plus the
                // exception text, and null is returned instead of the exception propagating.
                Assertions.checkPair(true, key, append.append(text).toString());
                return null;
            }
            int current = cursor;
            int doubled = (current | 0x2f) << 1;
            int negated = -(current ^ 0x2f);
            int cand = (doubled & negated) + (negated | doubled);
            slot = cand % 128;
            if ((cand % 2 == 0 ? 1 : 0) != 1) {
                return dskppPolicy;
            }
            int trap = 61 / 0;
            return dskppPolicy;
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables, such as causes unwrapped from reflection, leave
            // this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Copies each PolicySource getter into a PolicyParams keyed by PolicyParamType, then returns
     * it as the DskppPolicy; a ConfigException is reported with its reason and any other Exception
     * with its text, and both return null.
     */
    private static DskppPolicy buildPolicy(PolicySource configSource) {
        try {
            PolicyParams config = new PolicyParams();
            try {
                config.set(PolicyParamType.ATTACK_DELAY, configSource.getAttackDelay());
                config.set(PolicyParamType.CHALLENGE_LEN, configSource.getChallengeLength());
                config.set(PolicyParamType.MAX_ATTACKS, configSource.getMaxAttacks());
                config.set(PolicyParamType.MODE, configSource.getMode());
                config.set(PolicyParamType.OTP_PROTECTIVE_SUSPEND, configSource.getOtpProtectiveSuspend());
                config.set(PolicyParamType.PIN_LEN, configSource.getPinLength());

                int pinUseChanges;
                // The stored flag comes from isPinUseChanges alone; the counter updates in either
                // branch do not affect it.
                if (configSource.isPinUseChanges()) {
                    int counter = cursor + 56 - 0 - 1;
                    slot = counter % 128;
                    pinUseChanges = 1;
                } else {
                    int counter = slot + 29;
                    cursor = counter % 128;
                    pinUseChanges = 0;
                }
                config.set(PolicyParamType.PIN_USE_CHANGES, pinUseChanges);
                config.set(PolicyParamType.PASS_CODE_LEN, configSource.getPassCodeLength());

                int secureMode;
                // Secure mode depends on the counter as well as the flag: counter reduces to slot
                // + 7, and the stored value is 1 only when that is even.
                if (configSource.isSecureMode()) {
                    int step = slot + 9 - 1;
                    int counter = (step & ~0) + (step | 0xffffffff);
                    cursor = counter % 128;
                    // For example, slot 1 gives counter 8, which is even, so secureMode becomes 1;
                    // slot 2 gives 9 and secureMode 0.
                    secureMode = (counter % 2 != 0 ? 1 : 0) ^ 1;
                    int current = slot;
                    int next = (current ^ 0x69) - ~-(-((current & 0x69) << 1)) - 1;
                    cursor = next % 128;
                } else {
                    int current = cursor;
                    int counter = ((current | 0x2d) << 1) - (current ^ 0x2d);
                    slot = counter % 128;
                    secureMode = 0;
                }
                config.set(PolicyParamType.SECURE_MODE, secureMode);
                config.set(PolicyParamType.TOTP_TIME_INTERVAL, configSource.getTotpTimeInterval());
                config.set(PolicyParamType.POLICY_LEVEL, configSource.getPolicyLevel());

                int transactionSign;
                // The transaction-sign value follows the flag directly; the branch only advances
                // the counters (cursor ends as slot + 33).
                if (configSource.isTransactionSign()) {
                    int counter = slot + 27;
                    cursor = counter % 128;
                    int current = slot;
                    int next = (current & ~0x21 | ~current & 0x21) - ~((current & 0x21) << 1) - 1;
                    cursor = next % 128;
                    transactionSign = 1;
                } else {
                    int current = cursor;
                    int counter = (current & 0x4f) + (current | 0x4f);
                    slot = counter % 128;
                    transactionSign = 0;
                }
                config.set(PolicyParamType.TRANSACTION_SIGN, transactionSign);

                int trivialPinAllowed;
                // The trivial-PIN value follows the flag directly; the branch only sets slot, to
                // cursor + 3 or cursor + 0x45.
                if (configSource.isTrivialPinAllowed()) {
                    int counter = cursor + 4 - 1;
                    slot = counter % 128;
                    trivialPinAllowed = 1;
                } else {
                    int current = cursor;
                    int common = current & 0x45;
                    int diff = (current | 0x45) & ~common;
                    int carry = common << 1;
                    int counter = (diff ^ carry) + ((diff & carry) << 1);
                    slot = counter % 128;
                    trivialPinAllowed = 0;
                }
                config.set(PolicyParamType.TRIVIAL_PIN_ALLOWED, trivialPinAllowed);

                int numericOnlyPinAllowed;
                // The numeric-only value follows the flag directly; the counter arithmetic reduces
                // to a plain sum, slot + 0x2b when true.
                if (configSource.isNumericOnlyPinAllowed()) {
                    int current = slot;
                    int common = current & 0x2b;
                    int counter = ((current ^ 0x2b | common) << 1) - ~-((current | 0x2b) & ~common) - 1;
                    cursor = counter % 128;
                    numericOnlyPinAllowed = 1;
                } else {
                    int counter = cursor + 63;
                    slot = counter % 128;
                    numericOnlyPinAllowed = 0;
                }
                config.set(PolicyParamType.NUMERIC_ONLY_PIN_ALLOWED, numericOnlyPinAllowed);

                int pinVerificationActive;
                // The verification value follows the flag directly; the true branch sets slot to
                // cursor + 0x3d by way of an add built from xor, and, and shifts.
                if (configSource.isPinVerificationActive()) {
                    int current = cursor;
                    int diff = current & ~0x3d | ~current & 0x3d;
                    int carry = (current & 0x3d) << 1;
                    int counter = ((diff | carry) << 1) - (carry ^ diff);
                    slot = counter % 128;
                    pinVerificationActive = 1;
                } else {
                    int current = slot;
                    int counter = ((current | 0x28) << 1) - (current ^ 0x28) - 0 - 1;
                    cursor = counter % 128;
                    pinVerificationActive = 0;
                }
                config.set(PolicyParamType.PIN_VERIFICATION_ACTIVE, pinVerificationActive);

                int pinCaching;
                // Like secure mode, PIN caching is stored as 1 only when the flag is true and
                // counter, which reduces to slot + 65, is even; slot 1 gives 66 and a value of 1.
                if (configSource.isPinCaching()) {
                    int current = slot;
                    int counter = ((current | 0x41) << 1) - (current ^ 0x41);
                    cursor = counter % 128;
                    pinCaching = (counter % 2 != 0 ? 1 : 0) ^ 1;
                    int other = cursor;
                    int diff = other & ~0x33 | ~other & 0x33;
                    int carry = (other & 0x33) << 1;
                    int next = (diff & carry) + (carry | diff);
                    slot = next % 128;
                } else {
                    int current = slot;
                    int common = current & 0x3f;
                    int counter = common - ~(current ^ 0x3f | common) - 1;
                    cursor = counter % 128;
                    pinCaching = 0;
                }
                config.set(PolicyParamType.PIN_CACHING, pinCaching);
                // OTP_COMPLEXITY is the last parameter written; a ConfigException from any earlier
                // getter or set skips the remaining ones.
                config.set(PolicyParamType.OTP_COMPLEXITY, configSource.getOtpComplexity());
            } catch (ConfigException ce) {
                int green = -Color.green(0);
                int length = 11 - (~green & ~0 | green & 0);
                int measure = -View.MeasureSpec.makeMeasureSpec(0, 0);
                int measureLow = measure & 0x2f;
                int measureHigh = (measure | 0x2f) & ~measureLow;
                int measureCarry = -(-(measureLow << 1));
                // The key argument reduces to measure + 47, so a zero measure spec gives 47.
                String tag = decodeChars("", ~length + ((length & ~0) << 1),
                        (byte) (((measureHigh | measureCarry) << 1) - (measureHigh ^ measureCarry))).intern();
                int indexOf = TextUtils.indexOf("", '0', 0);
                int packedType = -(-ExpandableListView.getPackedPositionType(0L));
                // The message is a second decoded string followed by the ConfigException's reason;
                // its length reduces to indexOf + 12 and its key to packedType + 85.
                Assertions.checkPair(true, tag,
                        decodeChars("", (indexOf & 0xc) + (indexOf | 0xc),
                        (byte) ((packedType ^ 0x55) + ((packedType & 0x55) << 1))).intern() + ce.getReason());
                return null;
            } catch (Exception ex) {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int fractionSign = -(-(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                float minVolume = AudioTrack.getMinVolume();
                int minVolumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                int minVolumeBits = minVolumeSign & 0x2f;
                // The length reduces to 11 + fractionSign and the key to minVolumeSign + 47, the
                // same pattern as the other branches.
                String key2 = decodeChars("",
                        11 - ((fractionSign | 0xffffffff) & ~(fractionSign & ~0)) - 1, (byte) (minVolumeBits + (minVolumeSign ^ 0x2f | minVolumeBits))).intern();
                StringBuilder bld = new StringBuilder();
                int longPress = ViewConfiguration.getLongPressTimeout() >> 16;
                int longPressBits = longPress ^ 0xb;
                float maxVolume = AudioTrack.getMaxVolume();
                int maxVolumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                // The length reduces to longPress + 11 and the key to maxVolumeSign + 0x54.
                StringBuilder append = bld.append(decodeChars("",
                        ((longPress & 0xb | longPressBits) << 1) - ~-longPressBits - 1, (byte) (((maxVolumeSign | 0x54) << 1) - (maxVolumeSign ^ 0x54))).intern());
                String text;
                try {
                    Class<?> exceptionClass = Exception.class;
                    byte nameStart = (byte) -table[29];
                    // As in loadPolicy, a reflectively named no-argument method on the exception
                    // supplies the text appended to the message.
                    text = (String) exceptionClass.getMethod(decodeText(nameStart, (byte) (nameStart + 2), table[24]), null).invoke(ex, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                Assertions.checkPair(true, key2, append.append(text).toString());
                return null;
            }
            // After all parameters are set, slot becomes cursor + 37 and cursor becomes slot + 73,
            // each reduced modulo 128; for example cursor 10 gives slot 47 and then cursor 120.
            int current = cursor;
            int sum = ((current | 0x25) << 1) - (current ^ 0x25);
            slot = sum % 128;
            int latest = slot;
            int common = latest & 0x49;
            int total = ((latest | 0x49) & ~common) - ~(common << 1) - 1;
            cursor = total % 128;
            if ((total % 2 == 0 ? 63 : 69) != 63) {
                ((PolicyLoader) null).superHashCode();
            }
            int step = slot + 83 - 1;
            int result = ~step + ((step & ~0) << 1);
            cursor = result % 128;
            if ((result % 2 != 0 ? 19 : 26) != 26) {
                int trap = 91 / 0;
                return config;
            }
            // Returns the filled PolicyParams, which serves as the DskppPolicy.
            return config;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes character pairs through the alphabet grid; equal pairs and a trailing odd character are shifted by keyLine.
    private static String decodeChars(String stringToTransform, int keyWord, byte keyLine) {
        // Advances slot to cursor + 5, modulo 128.
        int counter = cursor + 5;
        slot = counter % 128;
        Object source;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
            source = stringToTransform != null ? stringToTransform.toCharArray() : stringToTransform;
        } else {
            source = stringToTransform != null ? stringToTransform.toCharArray() : stringToTransform;
        }
        // A null input gives a null array, so any later read of charsToDecode throws
        // NullPointerException.
        char[] charsToDecode = (char[]) source;
        char[] alph = alphabet;
        char pvt = pivot;
        // The output has keyWord characters, and the input must hold at least keyWord characters
        // or the reads below go out of bounds.
        char[] destination = new char[keyWord];
        // With an odd keyWord, the last character is only shifted back by keyLine and keyWord is
        // reduced so the loop sees whole pairs; keyWord 11 handles index 10 here and pairs 0 to 9
        // below.
        if (keyWord % 2 != 0) {
            keyWord--;
            destination[keyWord] = (char) (charsToDecode[keyWord] - keyLine);
        }
        // Each pair is decoded together: equal characters are shifted back, while distinct ones
        // are placed on the grid by row and column.
        if (keyWord > 1) {
            for (int k = 0; k < keyWord; k += 2) {
                char charToDecode = charsToDecode[k];
                int next = k + 1;
                char nextCharToDecode = charsToDecode[next];
                if (charToDecode == nextCharToDecode) {
                    destination[k] = (char) (charToDecode - keyLine);
                    destination[next] = (char) (nextCharToDecode - keyLine);
                } else {
                    int currentAlphabetRowIndex = CharMath.rowOf(charToDecode, pvt);
                    int currentAlphabetColumnIndex = CharMath.columnOf(charToDecode, pvt);
                    int nextAlphabetRowIndex = CharMath.rowOf(nextCharToDecode, pvt);
                    int nextAlphabetColumnIndex = CharMath.columnOf(nextCharToDecode, pvt);
                    // Distinct columns with a shared row mean each column is moved by
                    // CharMath.shift while the row is kept.
                    if (currentAlphabetColumnIndex != nextAlphabetColumnIndex) {
                        if (currentAlphabetRowIndex == nextAlphabetRowIndex) {
                            int step = slot + 59;
                            cursor = step % 128;
                            int shiftedColumn = CharMath.shift(currentAlphabetColumnIndex, pvt);
                            int nextShiftedColumn = CharMath.shift(nextAlphabetColumnIndex, pvt);
                            int first = CharMath.indexOf(currentAlphabetRowIndex, shiftedColumn, pvt);
                            int second = CharMath.indexOf(nextAlphabetRowIndex, nextShiftedColumn, pvt);
                            destination[k] = alph[first];
                            destination[next] = alph[second];
                        } else {
                            int first = CharMath.indexOf(currentAlphabetRowIndex, nextAlphabetColumnIndex, pvt);
                            int second = CharMath.indexOf(nextAlphabetRowIndex, currentAlphabetColumnIndex, pvt);
                            destination[k] = alph[first];
                            destination[next] = alph[second];
                        }
                    } else {
                        // A shared column means each row is moved by CharMath.shift while the
                        // column is kept.
                        int step = slot + 111;
                        cursor = step % 128;
                        int shiftedRow = CharMath.shift(currentAlphabetRowIndex, pvt);
                        int nextShiftedRow = CharMath.shift(nextAlphabetRowIndex, pvt);
                        int first = CharMath.indexOf(shiftedRow, currentAlphabetColumnIndex, pvt);
                        int second = CharMath.indexOf(nextShiftedRow, nextAlphabetColumnIndex, pvt);
                        destination[k] = alph[first];
                        destination[next] = alph[second];
                    }
                }
            }
        }
        return new String(destination);
    }

    // Builds a string byte by byte from running differences stored in the table.
    private static String decodeText(short textSize, byte sigBytes, byte sigTemplate) {
        // Table reading starts at textSize + 4; the output has sigTemplate + 8 bytes and starts
        // with the value sigBytes + 97.
        int index = textSize + 4;
        byte[] encoded = table;
        int size = sigTemplate + 8;
        int value = sigBytes + 97;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int i = 0;
        if (encoded == null) {
            int previous = index;
            index++;
            value = previous + -last - 2;
        }
        // Each following byte is the previous value minus the table delta minus 2; a value of 100
        // followed by delta 3 gives 95, so a size of n consumes n - 1 table bytes.
        while (true) {
            bytes[i] = (byte) value;
            int nextIndex = i + 1;
            if (i == last) {
                // The constructor with a high byte of 0 maps each byte to a char from 0 to 255,
                // not through a charset.
                return new String(bytes, 0);
            }
            byte delta = encoded[index];
            index++;
            value = value + -delta - 2;
            i = nextIndex;
        }
    }

    /**
     * Called once from the static initializer; it sets the byte source read by decodeText.
     */
    private static void initTables() {
        table = new byte[]{};
        mask = 170;
    }

    /**
     * The unchecked cast is erased, so any Throwable, checked or not, is thrown as is; the
     * RuntimeException return type lets callers write throw rethrow(t) although no value is ever
     * returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
