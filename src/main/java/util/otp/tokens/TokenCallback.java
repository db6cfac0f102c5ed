/*
 * Handles a native command's response by applying the configured token root policy from a
 * RootPolicyConfig found through ServiceLocator. For REMOVE_ALL_TOKENS it deletes every stored
 * token, logs, then calls NativeLoader.initialize; for REMOVE_TOKEN it deletes the one token named
 * by the native pointer and logs; IGNORE does nothing. The lookup key, log tags and messages are
 * built at runtime by decodeString from byteTable, and a reflected class and method name are built
 * by unpackString from keyBytes. The static counters cursorA and cursorB are shared by callback
 * and decodeString, so calls update one shared state.
 */
package util.otp.tokens;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.util.Iterator;

import util.crypto2.NativeLoader;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;
import util.nativemem.CommandChannel;
import util.token.RootPolicyConfig;
import util.token.TokenManagerBase;

public class TokenCallback implements CommandChannel.Callbacks.ResponseCallback {

    /**
     * Set by initTables; unpackString reads its entries both as arguments and as the step table it
     * walks forward.
     */
    public static byte[] keyBytes;
    public static int defaultFlags;

    /**
     * decodeString reads this table only when byteTable is null.
     */
    private static short[] shortTable;
    // state counters whose parity selects branches, some of which always throw
    private static int cursorA;
    private static int cursorB;
    private static int seedA;
    private static int seedB;

    /**
     * Delta table that decodeString reads backwards; seedB plus a caller's shortTableOffset must
     * index inside its 26 entries.
     */
    private static byte[] byteTable;
    /**
     * Added to mulB to get the output length in decodeString, and to a table entry when the length
     * is read from the table.
     */
    private static int offset;

    static {
        // Runs first so keyBytes is filled before callback passes its entries to unpackString.
        initTables();
        cursorA = 0;
        cursorB = 1;
        seedA = -1517806240;
        seedB = 123670478;
        byteTable = new byte[] {
            -55, -44, -119, -46, -43, -122, -18, -123, -42, -113, -61, -100, -113, -101, -59,
            8,
            -110, 12, -84, -113, -59, -89, -52, -94, -62, -49
        };
        offset = 65;
    }

    /**
     * Applies the configured token root policy.
     *
     * @param resultPtr pointer holding the name of the token to remove when the policy is REMOVE_TOKEN
     */
    @Override
    public void callback(Pointer resultPtr) {
        cursorB = (cursorA + 35) % 128;

        // The key is decoded at runtime; a registered object of another type makes the cast throw
        // ClassCastException.
        final ServiceLocator locator = ServiceLocator.getInstance();
        final RootPolicyConfig config = (RootPolicyConfig) locator.lookup(decodeString(
                0x5a77e2ee - ImageFormat.getBitsPerPixel(0),
                (KeyEvent.getMaxKeyCode() >> 16) - 66,
                (short) (Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) - 49),
                (byte) (90 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                0xf8a0f032 + (ViewConfiguration.getWindowTouchSlop() >> 8)).intern());

        final OtpConfiguration.TokenRootPolicy policy = config.getRootPolicy();

        // With IGNORE, only the final counter update at the end of the method runs.
        if (policy != OtpConfiguration.TokenRootPolicy.IGNORE) {
            final TokenManagerBase manager = new TokenManagerBase();

            switch (policy) {
                case REMOVE_ALL_TOKENS:
                    try {
                        Iterator<String> iterator = manager.getTokenNames().iterator();
                        cursorA = (cursorB + 13) % 128;
                        while (iterator.hasNext()) {
                            int state = cursorB + 19;
                            cursorA = state % 128;
                            if (state % 2 == 0) {
                                // An IdpException from any removal leaves the remaining names in
                                // place and skips the log, since control jumps straight to the
                                // catch.
                                manager.removeToken(iterator.next());
                            } else {
                                manager.removeToken(iterator.next());
                                // always throws NullPointerException
                                int junk = ((Object[]) null).length;
                            }
                            cursorA = (cursorB + 13) % 128;
                        }
                        String tag = decodeString(
                                Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 0x5a77e313,
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) - 66,
                                (short) (TextUtils.indexOf("", "", 0) - 109),
                                (byte) (-TextUtils.lastIndexOf("", '0', 0, 0) - 49),
                                ExpandableListView.getPackedPositionChild(0L) + 0xf8a0f03d).intern();
                        // The sign of the maximum volume, 1, 0 or -1, feeds the first argument of
                        // decodeString.
                        float maxVolume = AudioTrack.getMaxVolume();
                        int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                        SecureLogger.log(tag, decodeString(
                                1517806325 - volumeSign,
                                TextUtils.indexOf("", '0') - 65,
                                (short) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) - 77),
                                (byte) (-66 - TextUtils.getOffsetAfter("", 0)),
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 0xf8a0f040).intern());
                        cursorB = (cursorA + 93) % 128;
                    } catch (IdpException e) {
                        // IGNORE
                    }

                    // Its own try sits after the removal's catch, so native initialization runs
                    // even when token removal failed.
                    try {
                        NativeLoader.initialize();

                        cursorA = (cursorB + 1) % 128;
                    } catch (IOException e) {
                        // IGNORE
                    }
                    break;
                case REMOVE_TOKEN:
                    try {
                        // JNA reads a NUL-terminated string starting at byte offset 0 of the
                        // native memory.
                        String tokenID = resultPtr.getString(0);
                        manager.removeToken(tokenID);
                        String tag = decodeString(
                                0x5a77e314 - Color.blue(0),
                                -View.MeasureSpec.getMode(0) - 66,
                                (short) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 109),
                                (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) - 48),
                                -123670468 - TextUtils.getOffsetAfter("", 0)).intern();
                        int charSeed = TextUtils.indexOf("", "", 0, 0) + 0x5a77e2f4;
                        int lengthDelta = TextUtils.lastIndexOf("", '0') - 65;
                        long reflectedValue;
                        try {
                            // The class and method names come from unpackString; a static
                            // no-argument method is invoked and its result must be a Long or the
                            // cast throws.
                            reflectedValue = (Long) Class.forName(unpackString(keyBytes[12], keyBytes[4], keyBytes[20]))
                                    .getMethod(unpackString(keyBytes[4], keyBytes[12], keyBytes[23]))
                                    .invoke(null);
                        } catch (Throwable t) {
                            // Reflection wraps a thrown exception in InvocationTargetException, so
                            // its cause is rethrown; any Exception then lands in the outer catch,
                            // while an Error propagates out of callback.
                            Throwable cause = t.getCause();
                            throw sneakyThrow(cause != null ? cause : t);
                        }
                        SecureLogger.log(tag, decodeString(
                                charSeed,
                                lengthDelta,
                                (short) (0x47 - Long.signum(reflectedValue)),
                                (byte) (-23 - KeyEvent.getDeadChar(0, 0)),
                                0xf8a0f047 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)).intern());
                        cursorA = (cursorB + 59) % 128;
                    } catch (Exception e) {
                        // IGNORE
                    }
                    break;
                default:
                    break;
            }
        }
        cursorA = (cursorB + 7) % 128;
    }

    private static void initTables() {
        keyBytes = new byte[] {
            11, -93, 12, -64, 0, 17, -45, 41, -9, 17, 5, -12, 1, -31, 47, 7, -31, 23, 6, -6, 15, -8, 16, -1,
            -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4, 16, 2
        };
        defaultFlags = 34;
    }

    /**
     * Builds a string one char at a time: the first is mulA + seedA, and each later char adds
     * (table entry + shortXor) ^ byteXor to the previous char, walking the table backwards. With
     * mulB of -66 and offset 65, length is -1, so the true length is read from the table.
     */
    private static String decodeString(int mulA, int mulB, short shortXor, byte byteXor, int shortTableOffset) {
        StringBuilder output = new StringBuilder();
        int length = mulB + offset;
        // a length of -1 means the real length is read from the table
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            cursorB = (cursorA + 49) % 128;
            int state = cursorB + 81;
            cursorA = state % 128;
            if (state % 2 != 0) {
                // always throws NullPointerException
                int junk = ((Object[]) null).length;
            }
            if (byteTable != null) {
                // The cast to byte keeps only the low 8 bits of the entry plus offset.
                length = (byte) (byteTable[seedB + shortTableOffset] + offset);
            } else {
                length = (short) (shortTable[seedB + shortTableOffset] + offset);
            }
        }
        // A zero or negative length yields an empty string.
        if (length > 0) {
            // Without a table length, reads run from seedB + shortTableOffset + length - 2 down to
            // seedB + shortTableOffset; with one, the extra increment shifts the run up by one so
            // the length entry itself is never read as a delta.
            int index = shortTableOffset + length - 2 + seedB;
            if (lengthFromTable) {
                cursorA = (cursorB + 111) % 128;
                index++;
            }
            // The char cast keeps the low 16 bits of the sum.
            char current = (char) (mulA + seedA);
            output.append(current);
            for (int i = 1; i < length; i++) {
                short delta;
                if (byteTable == null) {
                    delta = (short) (shortTable[index] + shortXor);
                } else {
                    cursorB = (cursorA + 111) % 128;
                    delta = (byte) (byteTable[index] + shortXor);
                }
                index--;
                // Compound assignment narrows back to char, so the running value wraps modulo
                // 65536.
                current += delta ^ byteXor;
                output.append(current);
            }
        }
        String result = output.toString();
        int state = cursorA + 45;
        cursorB = state % 128;
        if (state % 2 == 0) {
            // always throws ArithmeticException
            int junk = 36 / 0;
        }
        return result;
    }

    /**
     * Produces 18 - start bytes: the first is 103 - startPos * 6, and each next adds keyBytes[pos]
     * - 2, with pos starting at offsetByte + 5. start must be below 18, or creating or filling the
     * array throws.
     */
    private static String unpackString(short startPos, byte start, byte offsetByte) {
        int len = 18 - start;
        int value = 103 - startPos * 6;
        int pos = offsetByte + 4;
        byte[] table = keyBytes;
        byte[] decoded = new byte[len];
        int last = len - 1;
        if (table == null) {
            value = pos + value - 2;
        }
        int i = 0;
        while (true) {
            decoded[i] = (byte) value;
            pos++;
            if (i == last) {
                // This String constructor uses 0 as the high byte, so each byte maps to the char
                // of its unsigned value, 0 to 255.
                return new String(decoded, 0);
            }
            i++;
            value = value + table[pos] - 2;
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
