package util.qr.emv.tlv;

import com.welrotec.idp.mobile.qr.emv.transaction.Primitive;

/**
 * One tag with its value, as read from a QR payload.
 */
public class TagValue implements Primitive {

    private final byte tag;
    private final String value;

    public TagValue(byte tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public byte getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
