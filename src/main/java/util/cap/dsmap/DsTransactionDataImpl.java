/*
 * Holds a Template together with an ordered list of PrimitiveValue entries built up by the add
 * overloads. Each add appends one entry and returns this, so calls can be chained. An entry wraps
 * a primitive and its SecureString where one is given, or a MessageDialogPrimitive alone. Entries
 * keep insertion order, and duplicates are kept.
 */
package util.cap.dsmap;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;
import com.welrotec.idp.mobile.otp.dsformatting.TextPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.MessageDialogPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for the DS transaction data class.
 */
public class DsTransactionDataImpl implements DsTransactionData {

    private final Template template;
    /**
     * getEntries hands out this list itself, so changes a caller makes show up in later reads and
     * adds.
     */
    private final List<PrimitiveValue> entries;

    /**
     * Constructor.
     *
     * @param template template which is held in the container
     */
    public DsTransactionDataImpl(Template template) {
        this.template = template;
        entries = new ArrayList<PrimitiveValue>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Template getTemplate() {
        return template;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DsTransactionData add(PrimitiveValue entry) {
        // The entry is stored as given, with no null or duplicate check.
        entries.add(entry);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DsTransactionData add(InputPrimitive primitive, final SecureString value) {
        entries.add(new PrimitiveValue(primitive, value));
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DsTransactionData add(TextPrimitive primitive, final SecureString value) {
        entries.add(new PrimitiveValue(primitive, value));
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DsTransactionData add(MessageDialogPrimitive primitive) {
        // Dialog entries carry no value, unlike the input and text overloads.
        entries.add(new PrimitiveValue(primitive));
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PrimitiveValue> getEntries() {
        return entries;
    }
}
