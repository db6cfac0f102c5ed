/*
 * Base for collectors that query a DeviceFingerprintSource and drive a FingerprintHelper:
 * protected steps check whether the soft or hardware-key source type is active and then flush or
 * collect through the helper, or load the source's custom data into it. Collected bytes live in
 * data, which getData returns and sendData passes to a not-null check. describe builds a text
 * label, adding the helper's key in parentheses when SecureLogger reports ready. Each method apart
 * from the constructor and sneakyThrow also advances the shared static counters opCounter and
 * lastOpState, whose parity selects between code paths.
 */
package util.fingerprint2;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

import java.io.IOException;

import util.secure.buffer.Preconditions;
import util.crypto2.SecureLogger;

public abstract class FingerprintCollector {
    private static int opCounter = 1;
    private static int decodeShift = 210;
    /**
     * Together with reverseCharsDecode, picks the input decodeString reads: bytes text first, then
     * chars text, otherwise the code array.
     */
    private static boolean reverseBytesDecode = true;
    private static boolean reverseCharsDecode = true;
    private static int lastOpState = 0;
    private static char[] decodeTable = {};
    protected byte[] data = null;
    protected FingerprintHelper helper;
    /**
     * Not set by the constructor; it must be assigned before the protected steps, which call it
     * directly.
     */
    protected DeviceFingerprintSource source;

    /**
     * Package-private, so only classes in this package can extend the collector; each instance
     * gets its own helper.
     */
    FingerprintCollector() {
        this.helper = new FingerprintHelper();
    }

    protected void verifySoftSource() throws IOException, DeviceFingerprintException {
        // From an initial lastOpState of 0 the state is 31, odd, so the else branch reads the soft
        // source.
        int state = lastOpState + 31;
        opCounter = state % 128;
        boolean softActive;
        if (state % 2 == 0) {
            boolean active = this.source.isActive(DeviceFingerprintSource.Type.SOFT);
            ((FingerprintCollector) null).hashCode();
            softActive = active;
        } else {
            softActive = this.source.isActive(DeviceFingerprintSource.Type.SOFT);
        }
        if (softActive) {
            int current = lastOpState;
            int both = current & 107;
            int either = -(-(current ^ 107 | both));
            int next = (both ^ either) + ((either & both) << 1);
            opCounter = next % 128;
            boolean odd = next % 2 != 0;
            // Runs only while the soft source is active; a SecurityException from the flush is
            // turned into a DeviceFingerprintException with code 3102.
            try {
                this.helper.flush();
                if (!odd) {
                    ((FingerprintCollector) null).hashCode();
                }
            } catch (SecurityException e) {
                // Any fading-edge length below 65536 shifts to 0, leaving an offset of 127 for the
                // message text.
                throw new DeviceFingerprintException(3102, e, decodeString("", null, null, 127 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
            }
        }
        int last = lastOpState;
        int both = last & 113;
        int either = last | 113;
        int next = (both ^ either) + ((either & both) << 1);
        opCounter = next % 128;
        int parity = next % 2;
    }

    protected void loadCustomData() throws IOException {
        int state = lastOpState;
        int flipped = state ^ 47;
        int doubled = (state & 47 | flipped) << 1;
        int negated = -flipped;
        // Reduces to lastOpState + 47; from 0 that is 47, odd, so the custom data is loaded on the
        // first branch.
        int next = (doubled ^ negated) + ((doubled & negated) << 1);
        opCounter = next % 128;
        if ((next % 2 == 0 ? '&' : '?') != '&') {
            this.helper.load(this.source.getCustomData());
            return;
        }
        this.helper.load(this.source.getCustomData());
        ((FingerprintCollector) null).hashCode();
    }

    protected void verifyHardwareKey() {
        int state = opCounter;
        int flipped = state & ~35 | ~state & 35;
        int carry = (state & 35) << 1;
        // Reduces to opCounter + 35; from the initial 1 this is 36, even, so the else branch reads
        // the hardware-key source.
        int next = ((flipped | carry) << 1) - (carry ^ flipped);
        lastOpState = next % 128;
        boolean keyActive;
        if ((next % 2 != 0 ? 'R' : 'O') != 'O') {
            boolean isActive = this.source.isActive(DeviceFingerprintSource.Type.HARDWARE_KEY);
            int quotient = 49 / 0;
            keyActive = isActive;
        } else {
            keyActive = this.source.isActive(DeviceFingerprintSource.Type.HARDWARE_KEY);
        }
        if (keyActive) {
            // Collection runs only when the hardware-key source is active; whatever it throws
            // propagates.
            this.helper.collect();
            int current = opCounter;
            int updated = ((current | 111) << 1) - (current ^ 111);
            lastOpState = updated % 128;
            int parity = updated % 2;
        }
        int last = lastOpState;
        int result = ((last | 90) << 1) - (last ^ 90) - 0 - 1;
        opCounter = result % 128;
        int parity = result % 2;
    }

    public byte[] getData() {
        int state = lastOpState + 50 + 0 - 1;
        opCounter = state % 128;
        int parity = state % 2;
        // The field itself is returned, not a copy, so callers share the array.
        byte[] result = this.data;
        int last = lastOpState;
        int next = (last ^ 119) + ((last & 119) << 1);
        opCounter = next % 128;
        int nextParity = next % 2;
        return result;
    }

    public void sendData() {
        int state = lastOpState;
        int next = (state & 70) + (state | 70) + 0 - 1;
        opCounter = next % 128;
        int parity = next % 2;
        // Apart from the counter updates, the only work is passing data to checkNotNull.
        Preconditions.checkNotNull(this.data);
        int last = lastOpState;
        int updated = ((last | 7) << 1) - (last ^ 7);
        opCounter = updated % 128;
        int updatedParity = updated % 2;
    }

    public String describe() {
        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
        int masked = lastIndexOf & 128;
        // If lastIndexOf returns -1, masked is 128 and the offset is 128 - ~(-1) - 1 = 127, the
        // same offset as in verifySoftSource.
        String prefix = decodeString("", null, null, masked - ~(lastIndexOf ^ 128 | masked) - 1).intern();
        StringBuilder sb = new StringBuilder(prefix);
        // Only Error is caught, so exceptions from readKey or isReady still propagate.
        try {
            if (this.helper != null) {
                int state = lastOpState + 126 - 1;
                opCounter = state % 128;
                boolean ready;
                if ((state % 2 == 0 ? 'I' : 30) == 30) {
                    ready = SecureLogger.isReady();
                } else {
                    boolean isReady = SecureLogger.isReady();
                    int length = ((Object[]) null).length;
                    ready = isReady;
                }
                // The key from readKey is wrapped in parentheses after the prefix only when a
                // helper exists and SecureLogger reports ready.
                if (ready) {
                    sb.append('(');
                    sb.append(new String(this.helper.readKey()));
                    sb.append(')');
                    int current = lastOpState;
                    int both = current & 41;
                    int next = ((41 | current) & ~both) - ~(both << 1) - 1;
                    opCounter = next % 128;
                    int parity = next % 2;
                }
            }
            int current = lastOpState;
            int next = (current ^ 121) + ((current & 121) << 1);
            opCounter = next % 128;
            int parity = next % 2;
        } catch (Error ignored) {
            // on an Error the description is returned as built so far
        }
        String description = sb.toString();
        int last = lastOpState;
        int next = (last ^ 126) + ((last & 126) << 1) - 0 - 1;
        opCounter = next % 128;
        int parity = next % 2;
        return description;
    }

    /**
     * Builds a string by looking each input element up in decodeTable, adding or subtracting
     * offset for the index, and subtracting decodeShift; inputs are read from the end, so output
     * position 0 takes the last element. Checked exceptions, such as UnsupportedEncodingException
     * from getBytes, are rethrown undeclared through sneakyThrow.
     */
    private static String decodeString(String bytesText, String charsText, int[] codes, int offset) {
        try {
            Object chars = charsText;
            Object bytesSource = bytesText;
            int state = lastOpState + 13;
            opCounter = state % 128;
            int parity = state % 2;
            if (charsText != null) {
                chars = charsText.toCharArray();
                int next = lastOpState + 27;
                opCounter = next % 128;
                int nextParity = next % 2;
            }
            char[] charArray = (char[]) chars;
            int index = 0;
            // ISO-8859-1 maps each char below 256 to one byte; Java bytes are signed, so a byte
            // 0xC8 is -56 and with offset 127 indexes entry 71.
            byte[] bytes = (byte[]) (bytesText != null ? bytesText.getBytes("ISO-8859-1") : bytesSource);
            char[] table = decodeTable;
            int shift = decodeShift;
            if (reverseBytesDecode) {
                int length = bytes.length;
                char[] decoded = new char[length];
                // On the even-step path each output char i takes bytes[length - 1 - i]; for length
                // 3, position 0 reads bytes[2].
                while (index < length) {
                    int step = opCounter + 59;
                    lastOpState = step % 128;
                    if (step % 2 != 0) {
                        decoded[index] = (char) (table[bytes[length % 1 + index] >>> offset] - shift);
                        index += 98;
                        continue;
                    }
                    decoded[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
                    index++;
                }
                return new String(decoded);
            }
            if (reverseCharsDecode) {
                int step = lastOpState + 113;
                opCounter = step % 128;
                int stepParity = step % 2;
                int length = charArray.length;
                char[] decoded = new char[length];
                for (; index < length; index++) {
                    int loopStep = opCounter + 85;
                    lastOpState = loopStep % 128;
                    int loopParity = loopStep % 2;
                    decoded[index] = (char) (table[charArray[length - 1 - index] - offset] - shift);
                }
                return new String(decoded);
            }
            // Reached only when both reverse flags are false; codes must then be non-null.
            int length = codes.length;
            char[] decoded = new char[length];
            int position = 0;
            while (position < length) {
                decoded[position] = (char) (table[codes[length - 1 - position] - offset] - shift);
                position++;
                int loopStep = lastOpState + 65;
                opCounter = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            String result = new String(decoded);
            int finalStep = lastOpState + 25;
            opCounter = finalStep % 128;
            if (finalStep % 2 == 0) {
                ((FingerprintCollector) null).hashCode();
                return result;
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
