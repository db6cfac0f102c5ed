/*
 * Builds a legacy provisioning result from a protocol version, a setting and a 16-byte array, and
 * hands the superclass a copy of that array. Both constructors accept only protocol versions 1 and
 * 2 and reject any other array length. They produce their error text through decodeChars, which
 * maps input elements through a static alphabet. The static counters cursor and state change as a
 * side effect of decoding and of prepare, and every instance shares them.
 */
package util.provisioning;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class LegacyProvisioningMessage extends ProvisionResult {
    private static char[] alphabet = {};
    private static int offset = 80;
    private static int cursor = 1;
    private static int state;
    private static boolean useIndexTable = true;
    private static boolean useForwardOrder = true;

    // Maps each input element, read from the end, through the alphabet.
    private static String decodeChars(String p0, String p1, int[] indices, int serverVer){
        try {
            Object source = p0;
            char[] chars = p1 != null ? p1.toCharArray() : null;
            int i1 = 0;
            if (p0 != null) {
                source = p0.getBytes("");
                state = (cursor + 91) % 128;
            }
            byte[] arrayOfByte1 = (byte[]) source;
            char[] arrayOfChar = alphabet;
            int i2 = offset;
            // There are three paths. With useForwardOrder set, which is its initial value, the
            // bytes of p0 are used and serverVer is added to each index. Otherwise either indices
            // or the chars of p1 are used, and serverVer is subtracted.
            if (useForwardOrder) {
                state = (cursor + 109) % 128;
                int length = arrayOfByte1.length;
                char[] name = new char[length];
                for (; i1 < length; i1++) {
                    // For bytes {b0, b1} the output is alphabet[b1+serverVer]-offset followed by
                    // alphabet[b0+serverVer]-offset, so the output order is the reverse of the
                    // input order.
                    name[i1] = (char) (arrayOfChar[arrayOfByte1[length - 1 - i1] + serverVer] - i2);
                }
                return new String(name);
            }
            if (!useIndexTable) {
                int length = indices.length;
                char[] arrayOfChar3 = new char[length];
                while (i1 < length) {
                    int next = state + 91;
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        arrayOfChar3[i1] = (char) (arrayOfChar[indices[length - 1 - i1] - serverVer] - i2);
                        i1++;
                        continue;
                    }
                    arrayOfChar3[i1] = (char) (arrayOfChar[indices[length % 1 << i1] - serverVer] - i2);
                    i1 += 94;
                }
                return new String(arrayOfChar3);
            }
            // This path is reached only with useForwardOrder false and useIndexTable true, and p1
            // must be non-null here.
            cursor = (state + 11) % 128;
            int length = chars.length;
            char[] arrayOfChar2 = new char[length];
            cursor = (state + 103) % 128;
            int i3 = 0;
            while (i3 < length) {
                arrayOfChar2[i3] = (char) (arrayOfChar[chars[length - 1 - i3] - serverVer] - i2);
                i3++;
                state = (cursor + 125) % 128;
            }
            return new String(arrayOfChar2);
        } catch (Throwable thrown) {
            // Failures from encoding or array indexing propagate as the original throwable, not a
            // wrapped one.
            throw rethrow(thrown);
        }
    }

    public LegacyProvisioningMessage(int protocolVer, int setting, byte[] param1) {
        // The superclass receives protocolVer, the fixed type 1, param1's length, setting, -1, a
        // zero-filled buffer of that length and a clone of param1, so later changes to the
        // caller's array do not reach this message.
        super(protocolVer, ((byte) 1), param1.length, setting, -1, new byte[param1.length], (byte[]) param1.clone());
        // The checks run after super() because Java requires the superclass call first, so a null
        // param1 fails inside that call with a NullPointerException before either check.
        if ((protocolVer != 1) && (protocolVer != 2)) {
            throw new IllegalArgumentException(LegacyProvisioningMessage.decodeChars("",null,null,Drawable.resolveOpacity(0, 0) + 0x7f).intern());
        }
        if (param1.length != 16) {
            throw new IllegalArgumentException(LegacyProvisioningMessage.decodeChars("",null,null,0x7f - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());
        }
    }

    public LegacyProvisioningMessage(int protocolVer, int setting, byte[] param1, byte[] param2) {
        // In this constructor param1 is passed through as given, while param2 is cloned and
        // supplies the length that the check tests.
        super(protocolVer, (byte)1, param2.length, setting, -1, param1, new byte[param2.length], (byte[])param2.clone());
        if ((protocolVer != 1) && (protocolVer != 2)) {
            throw new IllegalArgumentException(LegacyProvisioningMessage.decodeChars("",null,null,0x7f - (KeyEvent.getMaxKeyCode() >> 16)).intern());
        }
        if (param2.length != 16) {
            throw new IllegalArgumentException(LegacyProvisioningMessage.decodeChars("",null,null,0x7f - (KeyEvent.getMaxKeyCode() >> 16)).intern());
        }
    }

    @Override
    public void prepare(){
        // The counter updates around the superclass prepare leave its behaviour unchanged.
        cursor = (state + 0x31) % 128;
        super.prepare();
        cursor = (state + 0x74 - 1) % 128;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
