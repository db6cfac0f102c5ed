/*
 * Builds version-5 provisioning results by passing an 8-byte zero buffer and all arguments to the
 * superclass, then checking sn and setVer according to the type. decodeString produces the error
 * text by XORing each char after the first with the first char times its position and with a fixed
 * key.
 */
package util.provisioning;

import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import java.util.Map;

public class ProvisioningMessageV5 extends ProvisionResult {
    private static long decodeKey = 2565241307137429508L;
    private static int cursor;
    private static int counter = 1;

    private static String decodeString(String input) {
        Object value = input;
        cursor = (counter + 91) % 128;
        if (input != null) {
            counter = (cursor + 97) % 128;
            value = input.toCharArray();
        }
        char[] chars = (char[]) value;
        // The first char serves as the seed and is dropped, so the result is one char shorter than
        // the input.
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        int i = 1;
        // decode chars
        while (i < chars.length) {
            // decodeKey is a long, so the XOR is computed as a long and then narrowed to char,
            // which keeps only its low 16 bits.
            result[i-1] = (char) (seed * i ^ decodeKey ^ chars[i]);
            i++;
        }
        return new String(result);
    }

    public ProvisioningMessageV5(byte type, int setVer, int deviceVer, int protocolVer, int serverVer, byte[] param6, byte[] param7, byte[] param8, byte[] sn, byte[] param10, byte[] param11, Map<String, String> param12, int param13) {
        super(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5.getVersion(), type, setVer, deviceVer, protocolVer, serverVer, new byte[8], param6, param7, param8, sn, param10, param11, param12, param13);
        boolean valid = true;
        // Types other than 1 and 2 are not checked.
        switch(type){
            case 1:
                if (sn.length != 16) throw new IllegalArgumentException(ProvisioningMessageV5.decodeString("").intern());
                if (setVer != 16) throw new IllegalArgumentException(ProvisioningMessageV5.decodeString("").intern());
                break;
            case 2:
                // Type 2 accepts the setVer/sn length pairs 20/32, 32/32, 64/64 and 250/256. For
                // example, setVer 64 with a 32-byte sn fails every pair and throws.
                if ((setVer != 20 || sn.length != 32) && (setVer != 32 || sn.length != 32) && (setVer != 64 || sn.length != 64) && (setVer != 250 || sn.length != 256)) valid = false;
                if (!valid) {
                    throw new IllegalArgumentException(ProvisioningMessageV5.decodeString("").intern());
                }
                break;
        }
    }
}
