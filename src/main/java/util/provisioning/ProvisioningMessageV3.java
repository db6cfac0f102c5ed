/*
 * Builds version-3 provisioning results and checks key-material lengths against the type byte.
 * Type 1 needs a 16-byte iv and num 16, type 2 accepts the num/iv pairs 20/32, 32/32 and 64/64,
 * and any other type goes unchecked. Error text comes from decodeText, which copies a slice of a
 * static char table and can unmask, rotate, reverse and shift it. decodeName builds names from
 * keyTable, and those names drive reflective lookups whose results feed decodeText. The static
 * cursors change during decoding and all instances share them.
 */
package util.provisioning;

import android.telephony.PhoneNumberUtils;

import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

public class ProvisioningMessageV3 extends ProvisionResult {
    /**
     * The static initializer assigns this value 90.
     */
    public static int DEFAULT_MODE;

    private static int cursorA = 0;
    private static int cursorB = 1;
    private static char[] charTable = {};
    public static byte[] keyTable = null;
    static {
        // Runs once at class load, so keyTable is set before any decode method reads it.
        initKeyTable();
    }

    private static void initKeyTable() {
        keyTable=new byte[]{};
        DEFAULT_MODE = 90;
    }

    // Builds a name from the key table, each byte derived from the previous one.
    private static String decodeName(byte size,byte x,short base){
        // The output length is size + 8 and the first byte is x + 97. Each later byte is the
        // previous value minus the next keyTable entry minus 2, and the first entry read is at
        // index 37 - base. For example, size 0 gives an 8-character name.
        byte[] table = ProvisioningMessageV3.keyTable;
        int length = size + 8;
        int keyoff = 36 - base;
        int value = x + 97;
        byte[] nameBuffer=new byte[length];
        int index = 0;
        if(table==null){
            value = value - length - 2;
        }
        while(true){
            int next = index + 1;
            keyoff++;
            nameBuffer[index] = (byte) value;
            if(next==length){
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // one char in the range 0 to 255.
                return new String(nameBuffer, 0);
            }
            byte cc = table[keyoff];
            index = next;
            value = value - cc - 2;
        }
    }

    private static String decodeText(int[] config, String s, boolean t) {
        try {
            Object source = s;
            int step = cursorA + 51;
            cursorB = step % 128;
            // An even step first makes a reflective call whose result is thrown away, and any
            // failure from it is unwrapped to its cause and rethrown. From the initial cursorA of
            // 0 the step is 51, so the first call takes the else branch.
            if (step % 2 == 0) {
                try {
                    Class<Object> clz = Object.class;
                    byte size = (byte) (ProvisioningMessageV3.keyTable[13] - 1);
                    ((Integer) clz.getMethod(ProvisioningMessageV3.decodeName(size, (byte) (size | 7), (byte) (ProvisioningMessageV3.keyTable[13] - 1)), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                if (s != null) {
                    // ISO-8859-1 turns each char into one byte, and each byte then acts as a flag
                    // in the unmasking loop below.
                    source = s.getBytes("ISO-8859-1");
                }
            } else if (s != null) {
                source = s.getBytes("ISO-8859-1");
            }
            byte[] mask = (byte[]) source;
            int tmp = 0;
            // config holds four entries: the start index into charTable, the length, a value
            // subtracted from every char, and a rotation count.
            int off = config[0];
            int len = config[1];
            int offset = config[2];
            int rot = config[3];
            char[] rec = ProvisioningMessageV3.charTable;
            char[] unmasked = new char[len];
            // Copying the slice means the later steps never modify the shared charTable.
            System.arraycopy(rec, off, unmasked, 0, len);
            if (mask != null) {
                char[] masked = new char[len];
                int i = 0;
                char prev = 0;
                while (i < len) {
                    cursorA = (cursorB + 15) % 128;
                    if (mask[i] == 1) {
                        // Each output char is twice the table char, plus 1 when the mask byte is
                        // 1, minus the previous output char. For example, table chars 5 and 7 with
                        // mask 1, 0 give 11 and then 14 - 11 = 3. mask must be at least len bytes
                        // long.
                        masked[i] = (char) (1 + (unmasked[i] << 1) - prev);
                    } else {
                        masked[i] = (char) ((unmasked[i] << 1) - prev);
                    }
                    prev = masked[i];
                    i++;
                    cursorB = (cursorA + 9) % 128;
                }
                unmasked = masked;
            }
            if (rot > 0) {
                int next = cursorB + 85;
                cursorA = next % 128;
                // The even branch rotates left by rot, so for len 5 and rot 2 the chars abcde
                // become cdeab.
                if (next % 2 == 0) {
                    char[] rotation1 = new char[len];
                    System.arraycopy(unmasked, 0, rotation1, 0, len);
                    int rest = len - rot;
                    System.arraycopy(rotation1, 0, unmasked, rest, rot);
                    System.arraycopy(rotation1, rot, unmasked, 0, rest);
                } else {
                    char[] rotation2 = new char[len];
                    System.arraycopy(unmasked, 1, rotation2, 1, len);
                    System.arraycopy(rotation2, 0, unmasked, len - rot, rot);
                    System.arraycopy(rotation2, rot, unmasked, 0, len + rot);
                }
            }
            // When t is true, the whole array is reversed after the rotation.
            if (t) {
                char[] result = new char[len];
                for (int i = 0; i < len; i++) {
                    result[i] = unmasked[len - i - 1];
                }
                unmasked = result;
            }
            if (offset > 0) {
                while (tmp < len) {
                    // Subtracts config[2], the same value that was read into offset, from every
                    // char.
                    unmasked[tmp] -= config[2];
                    tmp++;
                    cursorA = (cursorB + 59) % 128;
                }
            }
            return new String(unmasked);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public ProvisioningMessageV3(byte b, int num, int size, int strength, byte[] salt, byte[] iv) {
        // All arguments, together with the V3 version from the protocol enum, go to the superclass
        // before any check runs.
        super(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion(), b, num, size, strength, salt, iv);
        try {
            if (b != 1) {
                // For type 2, num 32 with a 32-byte iv passes, while num 32 with a 64-byte iv
                // matches no pair and throws.
                if (b == 2 && !((num == 20 && iv.length == 32) || (num == 32 && iv.length == 32) || (num == 64 && iv.length == 64))) {
                    String msg = decodeText(new int[]{}, "", PhoneNumberUtils.isReallyDialable('0'));
                    throw new IllegalArgumentException(msg.intern());
                }
            } else {
                // Type 1 checks the iv length before num, so input that is wrong in both reports
                // the iv error.
                if (iv.length != 16) {
                    int[] config = {};
                    boolean reversed;
                    try {
                        // The class and method names come from decodeName, using sizes and seeds
                        // read at fixed keyTable positions. The Boolean returned by the invoked
                        // static method decides whether decodeText reverses the message.
                        byte nameSize = ProvisioningMessageV3.keyTable[14];
                        byte seed = (byte) (ProvisioningMessageV3.keyTable[13] - 1);
                        Class<?> clz = Class.forName(decodeName(nameSize, seed, (byte) (seed | 0x11)));
                        byte methodSize = ProvisioningMessageV3.keyTable[39];
                        reversed = (Boolean) clz.getMethod(decodeName(methodSize, (byte) (methodSize << 1), ProvisioningMessageV3.keyTable[11]), (Class<?>[]) null)
                                .invoke(null, (Object[]) null);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    String msg = decodeText(config, "", reversed);
                    throw new IllegalArgumentException(msg.intern());
                }
                if (num != 16) {
                    String msg = decodeText(new int[]{}, "", PhoneNumberUtils.isISODigit('0'));
                    throw new IllegalArgumentException(msg.intern());
                }
            }
        } catch (Throwable ex) {
            // Both the IllegalArgumentException and any reflective failure leave through rethrow
            // without wrapping.
            throw rethrow(ex);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
