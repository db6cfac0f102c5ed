/*
 * Builds a three-byte device fingerprint token: one byte of source flags from
 * DeviceFingerprintPolicyCodec, then two token bytes. Both constructors set the policy and call
 * initialize, which picks the fingerprint source, prepares the inherited helper and tables, and
 * loads data once. getTokenBytes then derives the two bytes lazily from that data. The byte-array
 * constructor also compares stored token bytes against freshly derived ones. Exception and log
 * texts come from decodeChars over the static CHAR_TABLE and seed, which the static initializer
 * sets up before any instance exists.
 */
package util.fingerprint;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;

import java.io.IOException;
import java.util.Arrays;

import util.secure.buffer.Preconditions;
import util.provisioning.ByteCodec;
import util.fingerprint2.FingerprintSourceFilter;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;

public class DeviceFingerprintToken extends FingerprintSourceFilter {
    /**
     * Set by either constructor before initialize runs; initialize, getTokenBytes and init all
     * read it.
     */
    private DeviceFingerprintTokenPolicy policy;
    /**
     * Stays null until getTokenBytes first runs and is cached after that; sendData passes it to
     * Preconditions.checkNotNull after the inherited send.
     */
    private byte[] tokenBytes = null;

    // Policy flag byte followed by the two token bytes
    public byte[] init() {
        // Layout is index 0 for the policy flags and indices 1 to 2 for the first two token bytes,
        // the same layout the byte-array constructor expects in initData.
        byte[] result = new byte[3];
        result[0] = DeviceFingerprintPolicyCodec.encodeSourceFlags(policy);
        System.arraycopy(this.getTokenBytes(), 0, result, 1, 2);
        return result;
    }

    /**
     * initData must hold exactly three bytes; a null array fails with NullPointerException on the
     * length check. The tokenBytes argument only feeds policy decoding together with initData[0]
     * and is not stored in the field.
     */
    public DeviceFingerprintToken(byte[] tokenBytes, byte[] initData, boolean checkValidity) throws DeviceFingerprintException {
        if (initData.length == 3) {
            this.policy = DeviceFingerprintPolicyCodec.decodeTokenPolicy(tokenBytes,
                    initData[0]);

            try {
                // An IOException is wrapped as DeviceFingerprintException code 3100 with the cause
                // kept, logged and rethrown. logStatus in the finally block runs on success and
                // failure alike.
                this.initialize();
            } catch (IOException e) {
                String s1 = decodeChars(TextUtils.lastIndexOf("", '0') + 0x18,
                        (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                        PhoneNumberUtils.toaFromString("") - 0x5c);
                s1 = s1.intern();
                DeviceFingerprintException e2 = new DeviceFingerprintException(3100, e, s1);
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int fractionSign = fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1;
                char ch2 = (char) (KeyEvent.getMaxKeyCode() >> 16);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int frictionSign = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                String s2 = decodeChars(fractionSign + 0x3c, ch2, frictionSign + 2);
                s2 = s2.intern();
                SecureLogger.logException(s2, e2);
                throw e2;
            } finally {
                this.logStatus();
            }

            // The check runs only when the policy fails on invalid fingerprints and the caller
            // asked for it. Because && short-circuits, getTokenBytes is reached only then. Stored
            // bytes 1 to 2 of initData are compared with the derived bytes, and a mismatch throws
            // code 3101.
            if (policy.isFailIfInvalid() && checkValidity
                    && !Arrays.equals(Preconditions.copyRange(initData, 1, 3), this.getTokenBytes())) {
                String s1 = decodeChars(TextUtils.lastIndexOf("", '0', 0, 0) + 0x52,
                        (char) (0xd9ba - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                        TextUtils.indexOf("", "", 0) + 0x1f);
                s1 = s1.intern();
                DeviceFingerprintException e3 = new DeviceFingerprintException(3101, s1);
                float minVolume = AudioTrack.getMinVolume();
                int volumeSign = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                String s2 = decodeChars(volumeSign + 0x3c,
                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        Color.argb(0, 0, 0, 0) + 3);
                s2 = s2.intern();
                SecureLogger.logException(s2, e3);
                throw e3;
            }
            return;
        }
        // Reached only when initData is not three bytes long; always ends in
        // IllegalArgumentException.
        int offset = 0x3f - ExpandableListView.getPackedPositionGroup(0L);
        int reflectedValue = invokeHiddenInt();
        String s1 = decodeChars(offset, (char) (0x475d - (reflectedValue >> 22)),
                0x12 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
        s1 = s1.intern();
        throw new IllegalArgumentException(s1);
    }

    /**
     * A null policy throws IllegalArgumentException. Otherwise initialization uses the same 3100
     * wrapping and finally-logging as the other constructor, but there is no validity check.
     */
    public DeviceFingerprintToken(DeviceFingerprintTokenPolicy tokenPolicy) throws DeviceFingerprintException {
        if (tokenPolicy != null) {
            this.policy = tokenPolicy;
            try {
                this.initialize();
            } catch (IOException e) {
                int offset = 0x98 - PhoneNumberUtils.toaFromString("");
                char ch1 = (char) ExpandableListView.getPackedPositionType(0L);
                int reflectedValue = invokeHiddenInt();
                String s1 = decodeChars(offset, ch1, (reflectedValue >> 22) + 0x25);
                s1 = s1.intern();
                DeviceFingerprintException e2 = new DeviceFingerprintException(3100, e, s1);
                String s2 = decodeChars(0x3d - Long.signum(SystemClock.elapsedRealtime()),
                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        (ViewConfiguration.getEdgeSlop() >> 16) + 3);
                s2 = s2.intern();
                SecureLogger.logException(s2, e2);
                throw e2;
            } finally {
                this.logStatus();
            }
            return;
        }
        String s1 = decodeChars(Drawable.resolveOpacity(0, 0),
                (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                0x17 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        s1 = s1.intern();
        throw new IllegalArgumentException(s1);
    }

    // Looks up a class and a static no-arg method by encoded names and returns its int result
    private static int invokeHiddenInt() {
        // The class and method names are built by decodeText from byteTable[7] and svSeed, and the
        // static method is called with no arguments.
        try {
            byte tableByte = (byte) (byteTable[7] - 1);
            Class<?> hiddenClass = Class.forName(decodeText(tableByte, tableByte, (byte) (tableByte | 0x18)));
            byte seedByte = (byte) (svSeed & 0x3f);
            return (Integer) hiddenClass.getMethod(decodeText(seedByte, (byte) (seedByte - 1), (byte) (byteTable[7] - 1)),
                    (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Throwable t) {
            // Method.invoke wraps failures of the called method in InvocationTargetException, so
            // its cause is rethrown unchecked when present; otherwise the caught throwable itself
            // is rethrown.
            Throwable cause = t.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(t);
        }
    }

    /**
     * Must run after initialize because it reads data. When the policy does not fail on invalid
     * fingerprints, the token is two zero bytes, so init emits zeros in positions 1 to 2.
     */
    private byte[] getTokenBytes() {
        if (tokenBytes == null) {
            if (!policy.isFailIfInvalid()) {
                tokenBytes = new byte[2];
            } else {
                tokenBytes = ByteCodec.encodeBytes(this.data, 2);
            }
        }
        return tokenBytes;
    }

    /**
     * Does nothing once data is loaded, so repeated calls are harmless. helper.init runs for an
     * enabled FingerprintSource, or for any other source type when ServiceLocator reports it is
     * available. loadData runs even when helper.init was skipped.
     */
    private void initialize() throws IOException, DeviceFingerprintException {
        if (data == null) {
            this.source = policy.getDeviceFingerprintSource();
            if (!(source instanceof FingerprintSource)) {
                if (ServiceLocator.isAvailable()) {
                    helper.init();
                }
            } else if (((FingerprintSource) source).getEnabled()) {
                helper.init();
            }

            this.initCharTable();
            this.initShortTable();

            this.initSeeds();
            this.data = helper.loadData();
        }
    }

    @Override
    public void sendData() {
        super.sendData();
        Preconditions.checkNotNull(tokenBytes);
    }

    /**
     * The static loggedFailure flag limits the warning to one per loaded class. An empty status
     * leaves the flag unset, so a later non-empty status can still be logged.
     */
    private void logStatus() {
        String status = describe();
        if (!loggedFailure) {
            if (!TextUtils.isEmpty(status)) {
                loggedFailure = true;
                int offset = 0x3c - Drawable.resolveOpacity(0, 0);
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                char ch1 = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                String s1 = decodeChars(offset, ch1, View.MeasureSpec.makeMeasureSpec(0, 0) + 3);
                s1 = s1.intern();
                SecureLogger.logWarning(s1, status);
            }
        }
    }

    // XOR-decodes a slice of CHAR_TABLE
    private static String decodeChars(int offset, char key, int length) {
        // Each char is CHAR_TABLE[offset + index] XOR (index * seed) XOR key, cut to 16 bits, so
        // only the low bits of the product matter. Index 0 is just the table char XOR key. offset
        // + length must stay within CHAR_TABLE.
        char[] charArray = new char[length];
        for (int index = 0; index < length; index++) {
            charArray[index] = (char) (CHAR_TABLE[offset + index] ^ index * seed ^ key);
        }
        return new String(charArray);
    }

    // Rebuilds a string from running differences stored in byteTable
    @SuppressWarnings("deprecation")
    private static String decodeText(short lengthOffset, int start, short tableOffset) {
        // The first byte is start + 97, and each later byte is the previous one minus the next
        // byteTable entry minus 2, read from index 28 - tableOffset onward. For example, start 0
        // and entry 3 give 97 then 92. The result holds 18 - lengthOffset bytes. A length of 1
        // returns after the first byte.
        int tableIndex = 28 - tableOffset;
        int value = start + 97;
        byte[] table = byteTable;
        int length = 18 - lengthOffset;
        byte[] resultBytes = new byte[length];
        int last = length - 1;
        int current;
        int delta;
        int position;
        if (table == null) {
            current = last;
            delta = tableIndex;
            position = 0;
        } else {
            // The deprecated String(byte[], int) constructor uses high byte 0, so each byte
            // becomes one char without charset decoding.
            resultBytes[0] = (byte) value;
            position = 1;
            if (last == 0) {
                return new String(resultBytes, 0);
            }
            delta = table[tableIndex];
            current = value;
        }
        while (true) {
            tableIndex++;
            int index = position;
            current = current - delta - 2;
            resultBytes[index] = (byte) current;
            position = index + 1;
            if (index == last) {
                break;
            }
            delta = table[tableIndex];
        }
        return new String(resultBytes, 0);
    }

    static void initTables() {
        CHAR_TABLE = new char[]{};
        seed = -2786108597770176415L;
    }

    private static void initBytes() {
        byteTable = new byte[]{};
        svSeed = 141;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is unchecked, so the throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }

    private static long seed;
    private static char[] CHAR_TABLE;
    public static int svSeed;
    private static boolean loggedFailure;
    public static byte[] byteTable = null;

    static {
        // Static initializers run in textual order. byteTable = null runs before this block, so
        // initBytes supplies the final byteTable, and svSeed ends as 141 rather than 0.
        svSeed = 0;
        initBytes();
        initTables();
        loggedFailure = false;
    }
}
