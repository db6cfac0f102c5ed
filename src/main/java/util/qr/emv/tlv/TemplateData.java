package util.qr.emv.tlv;

import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;
import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A QR template read back from its encoding (see {@link TlvBuilder}): its tag, its value, and the data objects
 * within, the first of which (ID 00) is the globally unique identifier.
 */
public class TemplateData extends TagValue implements TemplateWithGui {

    /** Tag and length are written as two digits each. */
    private static final int FIELD = 2;

    private final List<TagValue> dataObjects;

    private TemplateData(byte tag, String value, List<TagValue> dataObjects) {
        super(tag, value);
        this.dataObjects = dataObjects;
    }

    /** Reads a template from its encoding: its own tag and length, then its data objects, each as tag, length, value. */
    public static TemplateData of(byte[] encoded) {
        String text = new String(encoded, StandardCharsets.UTF_8);
        byte tag = Byte.parseByte(text.substring(0, FIELD));
        int length = Integer.parseInt(text.substring(FIELD, 2 * FIELD));
        String value = text.substring(2 * FIELD, 2 * FIELD + length);
        List<TagValue> dataObjects = new ArrayList<>();
        int position = 0;
        while (position < value.length()) {
            byte id = Byte.parseByte(value.substring(position, position + FIELD));
            int size = Integer.parseInt(value.substring(position + FIELD, position + 2 * FIELD));
            position += 2 * FIELD;
            dataObjects.add(new TagValue(id, value.substring(position, position + size)));
            position += size;
        }
        return new TemplateData(tag, value, Collections.unmodifiableList(dataObjects));
    }

    @Override
    public DataObject getDataObject(byte id) {
        for (TagValue dataObject : dataObjects) {
            if (dataObject.getTag() == id) {
                return dataObject;
            }
        }
        return null;
    }

    @Override
    public List<DataObject> getDataObjectsWithinIdRange(int idLow, int idHigh) {
        List<DataObject> found = new ArrayList<>();
        for (TagValue dataObject : dataObjects) {
            if (dataObject.getTag() >= idLow && dataObject.getTag() <= idHigh) {
                found.add(dataObject);
            }
        }
        return found;
    }

    @Override
    public String getGloballyUniqueIdentifier() {
        TagValue gui = (TagValue) getDataObject((byte) 0);
        return gui == null ? null : gui.getValue();
    }
}
