package util.qr.emv.tlv;

import java.nio.charset.StandardCharsets;

/**
 * Turns encoded QR data back into its text form.
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    public static String encode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
