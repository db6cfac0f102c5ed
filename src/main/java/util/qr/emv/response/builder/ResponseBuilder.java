package util.qr.emv.response.builder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.welrotec.idp.mobile.qr.emv.EmvTransactionInfo;
import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;
import com.welrotec.idp.mobile.qr.emv.transaction.PointOfInitiationMethod;
import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;
import com.welrotec.idp.mobile.qr.emv.transaction.TipOrConvenienceIndicator;

import util.qr.emv.command.Callback2;
import util.qr.emv.tlv.TagValue;

/**
 * Collects the values the command handlers read out of a QR payload, in the order they are handed in.
 * Each value is kept under the name of the setter that received it.
 */
public class ResponseBuilder implements Callback2 {

    /** One value handed in by a handler. */
    public static final class Entry {
        private final String kind;
        private final Object value;

        Entry(String kind, Object value) {
            this.kind = kind;
            this.value = value;
        }

        public String getKind() {
            return kind;
        }

        public Object getValue() {
            return value;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    private ResponseBuilder put(String kind, Object value) {
        entries.add(new Entry(kind, value));
        return this;
    }

    /** The values handed in so far, in order. */
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public ResponseBuilder writeName(String name) {
        return put("name", name);
    }

    public ResponseBuilder writeText(String text) {
        return put("text", text);
    }

    public ResponseBuilder write(int value) {
        return put("int", Integer.valueOf(value));
    }

    public ResponseBuilder write(String value) {
        return put("string", value);
    }

    public ResponseBuilder writeTag(TagValue tagValue) {
        return put("tag", tagValue);
    }

    public ResponseBuilder setIntValue(int value) {
        return put("intValue", Integer.valueOf(value));
    }

    public ResponseBuilder setDecimalField(BigDecimal value) {
        return put("decimalField", value);
    }

    public ResponseBuilder setDecimalValue(BigDecimal value) {
        return put("decimalValue", value);
    }

    public ResponseBuilder addText(String text) {
        return put("addText", text);
    }

    public ResponseBuilder addValue(String value) {
        return put("addValue", value);
    }

    public ResponseBuilder addByte(byte value) {
        return put("byte", Byte.valueOf(value));
    }

    public ResponseBuilder addPair(byte code, String value) {
        return put("pair", new TagValue(code, value));
    }

    public ResponseBuilder setIndicator(TipOrConvenienceIndicator indicator) {
        return put("tipOrConvenienceIndicator", indicator);
    }

    public ResponseBuilder setInitiationMethod(PointOfInitiationMethod method) {
        return put("pointOfInitiationMethod", method);
    }

    public ResponseBuilder setGui(TemplateWithGui template) {
        return put("gui", template);
    }

    public ResponseBuilder addObject(DataObject dataObject) {
        return put("object", dataObject);
    }

    /** The transaction information made of the values handed in so far. */
    public EmvTransactionInfo build() {
        return new TransactionInfo(new ArrayList<>(entries));
    }

    /** The values read out of one QR payload, in order. */
    public static final class TransactionInfo implements EmvTransactionInfo {
        private final List<Entry> entries;

        TransactionInfo(List<Entry> entries) {
            this.entries = Collections.unmodifiableList(entries);
        }

        public List<Entry> getEntries() {
            return entries;
        }
    }
}
