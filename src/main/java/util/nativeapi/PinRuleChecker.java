/*
 * Checks a new PIN against a list of PinRule objects, and hands each check to NativeApi.instance
 * using the native handles taken from the two NativePinInput arguments. verifyChange first rejects
 * null inputs and null handles. It then throws IllegalArgumentException, with a message built by
 * base64, when NativeApi.instance.isValid returns false for either handle. Next it walks the rules
 * in list order and throws a PinRuleException carrying the first rule whose native check reports
 * true. The static initializer fills keyBytes, dataBytes and the keys that base64 and decodeName
 * read, so both helpers depend on class initialization having run first.
 */
package util.nativeapi;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.mode.pin.PinRule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleException;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleIdentical;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleLength;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRulePalindrome;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleSeries;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleUniform;
import com.sun.jna.Pointer;

import java.util.Iterator;
import java.util.List;

import util.secure.buffer.Preconditions;

public class PinRuleChecker {

    /**
     * The list is stored by reference, not copied, and its order decides which rule is reported
     * when several would fail.
     */
    final private List<PinRule> rules;

    /**
     * An empty list is accepted, and then verifyChange does nothing beyond checking the two
     * handles.
     */
    public PinRuleChecker(final List<PinRule> rules) {
        Preconditions.checkNotNull(rules);
        this.rules = rules;
    }

    /**
     * At most one PinRuleException is thrown per call and later rules are not evaluated after it;
     * a normal return means every recognized rule passed.
     */
    public void verifyChange(final NativePinInput originalPin, final NativePinInput newPin) throws PinRuleException {
        // obfuscation state counters; the message decoder reads them
        stateB = (stateA + 15) % 128;
        Preconditions.checkNotNull(originalPin);
        Preconditions.checkNotNull(newPin);
        // Both handles are read once here, and the same pointers are used for the validity checks
        // and every later native call.
        final Pointer originalPinNativePtr = originalPin.getHandle2();
        final Pointer newPinNativePtr = newPin.getHandle2();
        Preconditions.checkNotNull(originalPinNativePtr);
        Preconditions.checkNotNull(newPinNativePtr);
        // Apart from this check, the original PIN's handle is used only by the PinRuleIdentical
        // branch.
        if (!NativeApi.instance.isValid(originalPinNativePtr)) {
            final int capsMode = TextUtils.getCapsMode("", 0, 0);
            throw new IllegalArgumentException(base64(capsMode + 0x5608DF1A,
                    (byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                    (short) (TextUtils.lastIndexOf("", '0') + 1),
                    1631881059 - TextUtils.indexOf("", "", 0, 0),
                    -(ViewConfiguration.getScrollDefaultDelay() >> 16) - 103).intern());
        }
        // The message key is built at run time, partly from an int returned by a no-argument
        // static method that is looked up reflectively.
        if (!NativeApi.instance.isValid(newPinNativePtr)) {
            final float pointLength = PointF.length(0.0F, 0.0F);
            final int firstKey = 1443421978 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            final int reflectedValue;
            try {
                // class and method names are decoded from keyBytes and called reflectively
                final byte classKey = (byte) (keyBytes[7] + 1);
                final Class<?> decodedClass = Class.forName(decodeName(classKey, classKey, classKey));
                final byte methodKey = (byte) -keyBytes[7];
                reflectedValue = (Integer) decodedClass.getMethod(decodeName(methodKey, methodKey, methodKey), (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the invoked method in one whose cause is
                // the real error, so the cause is rethrown when present; otherwise the caught
                // throwable propagates as is.
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            final short shift = (short) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            final long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            final int packedSign = packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1;
            final int deadChar = -KeyEvent.getDeadChar(0, 0);
            throw new IllegalArgumentException(base64(firstKey, (byte) (reflectedValue >> 22), shift,
                    packedSign + 0x61448763, deadChar - 103).intern());
        }
        // An unrecognized PinRule subclass matches no branch below and is skipped without error.
        final Iterator<PinRule> iterator = this.rules.iterator();
        stateA = (stateB + 57) % 128;
        while (iterator.hasNext()) {
            stateB = (stateA + 15) % 128;
            final PinRule el = iterator.next();
            // This is the only rule that looks at both PINs; every other branch passes only the
            // new PIN's handle.
            if (el instanceof PinRuleIdentical) {
                final int counter = stateB + 13;
                stateA = counter % 128;
                final boolean identical = NativeApi.instance.verify(originalPinNativePtr, newPinNativePtr);
                if (counter % 2 == 0) {
                    // obfuscator trap branch: fails on purpose
                    final int trap = 62 / 0;
                }
                if (identical) {
                    throw new PinRuleException(el);
                }
            } else if (el instanceof PinRuleUniform) {
                stateA = (stateB + 71) % 128;
                if (NativeApi.instance.isActive(newPinNativePtr)) {
                    throw new PinRuleException(el);
                }
            } else if (el instanceof PinRulePalindrome) {
                stateB = (stateA + 61) % 128;
                if (NativeApi.instance.hasPending(newPinNativePtr)) {
                    throw new PinRuleException(el);
                }
            } else if (el instanceof PinRuleLength) {
                final int counter = stateA + 99;
                stateB = counter % 128;
                // The bounds are passed unchanged, so a rule with minimum 4 and maximum 8 calls
                // submit with the handle, 4 and 8.
                final PinRuleLength subRule = (PinRuleLength)el;
                // the native call returns true when the rule is broken
                final boolean broken = NativeApi.instance.submit(newPinNativePtr, subRule.getMinimumLength(), subRule.getMaximumLength());
                if (counter % 2 != 0) {
                    // obfuscator trap branch: fails on purpose
                    final int trap = ((Object[]) null).length;
                }
                if (broken) {
                    throw new PinRuleException(el);
                }
                stateB = (stateA + 35) % 128;
            } else if (el instanceof PinRuleSeries) {
                stateB = (stateA + 1) % 128;
                if (NativeApi.instance.isConnected(newPinNativePtr)) {
                    throw new PinRuleException(el);
                }
            }
            stateA = (stateB + 25) % 128;
        }
        stateA = (stateB + 69) % 128;
    }

    /**
     * Filled by initTables; decodeName reads it, and verifyChange derives its reflective name keys
     * from element 7.
     */
    public static byte[] keyBytes;

    public static int ZERO;

    /**
     * Added to k1 in base64 to form the first character of a message.
     */
    private static int keyB;
    /**
     * Added to k2 in base64 to index into dataBytes or shortTable.
     */
    private static int keyA;

    /**
     * These are static, so every instance shares them; each assignment takes its value modulo 128,
     * and the static initializer starts them at 0 and 1.
     */
    private static int stateB;
    private static int stateA;

    /**
     * Read by base64 only when dataBytes is null.
     */
    private static short[] shortTable;

    private static byte[] dataBytes;
    /**
     * Added to len in base64, and mixed into a table entry when the length is read from dataBytes.
     */
    private static int offset;

    // decodes an obfuscated message from dataBytes
    private static String base64(int k1, byte b, short s, int k2, int len)
    {
        // The result has dataLen characters, and it is empty when dataLen ends up zero or
        // negative.
        StringBuilder sb = new StringBuilder();

        // With offset 102, a len of -103 gives dataLen -1, which selects the branch that reads the
        // length from a table entry.
        int dataLen = len + offset;
        boolean lengthFromTable = dataLen == -1;
        if (lengthFromTable)
        {
            if (dataBytes != null)
            {
                int counter = stateA + 57;
                stateB = counter % 128;
                // The entry at keyA + k2 holds the length, and the parity of counter decides
                // whether offset is taken as a remainder or added.
                dataLen = (byte) (counter % 2 != 0 ? dataBytes[keyA + k2] % offset : dataBytes[keyA + k2] + offset);
            }
            else
                dataLen = (short) (shortTable[keyA + k2] + offset);
        }

        if (dataLen > 0)
        {
            // Later characters are read from the table backwards; the extra 1 steps past the
            // length entry at keyA + k2 when that entry supplied the length.
            int indexI = k2 + dataLen - 2 + keyA + (lengthFromTable ? 1 : 0);
            // Each following character is the previous one plus the narrowed (entry + s) XOR b, so
            // the string is a running sum truncated to 16 bits.
            char ch = (char) (k1 + keyB);
            sb.append(ch);
            for (int i = 1; i < dataLen; i++)
            {
                if (dataBytes != null)
                {
                    ch += (byte) (dataBytes[indexI--] + s) ^ b;
                    stateB = (stateA + 73) % 128;
                }
                else
                {
                    ch += (short) (shortTable[indexI--] + s) ^ b;
                    stateA = (stateB + 71) % 128;
                }
                sb.append(ch);
            }
        }

        return sb.toString();
    }

    private static void initTables()
    {
        // Runs from the static initializer before any other static field is set.
        keyBytes = new byte[] {50, -32, 45, 46, 15, -8, 16, -1, -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4, 16, 2, 14, -35, 23, -3};
        ZERO = 160;
    }

    // decodes an obfuscated name from keyBytes
    private static String decodeName(byte first, byte second, int count)
    {
        // The output has 18 - count * 13 bytes, so a count of 1 gives 5; each byte after the first
        // is the previous byte plus keyBytes[index] minus 2, with index starting at first * 17 +
        // 4.
        int value = second * 12 + 97;
        int index = first * 17 + 4;
        byte[] bytes = keyBytes;
        int length = 18 - count * 13;
        byte[] out = new byte[length];
        int delta;
        int pos = 0;
        int current;
        if (bytes == null)
        {
            delta = value;
            current = index;
        }
        else
        {
            out[pos++] = (byte) value;
            if (pos == length)
                return new String(out, 0);
            delta = bytes[index];
            current = value;
        }
        while (true)
        {
            index++;
            current = current + delta - 2;
            out[pos++] = (byte) current;
            if (pos == length)
                break;
            delta = bytes[index];
        }
        return new String(out, 0);
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // Because of erasure the cast has no effect at run time, so the throwable is thrown
        // unchanged; the RuntimeException return type lets callers write throw rethrow(e),
        // although the method never returns.
        throw (T) thrown;
    }

    static
    {
        // The tables come first, so keyBytes is set before any call to decodeName; the counters,
        // keys, dataBytes and offset follow.
        initTables();

        stateB = 0;
        stateA = 1;

        keyB = -1443421894;
        keyA = -1631881059;

        dataBytes = new byte[] {-49, 1, 13, -15, 17, 2, -17, 17, -7, 5, 67, -67, -6, -9, 13, -8, -8, 7, 13, -7, -8, 4, 43, 33, -83, 5, 5, 8, -19, 6, -1, 12, 67, -89, 13, -2, -1, 79, -78, 13, -2, 67, -71, -7, 5, -9, -2, 1, 83, -83, 10, 1, 20};
        offset = 102;
    }
}
