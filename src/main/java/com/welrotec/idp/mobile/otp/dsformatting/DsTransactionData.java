package com.welrotec.idp.mobile.otp.dsformatting;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.MessageDialogPrimitive;

import java.util.List;

/**
 * The data of one transaction, in the order of its template's primitives, to be signed.
 */
public interface DsTransactionData {

    /** @return the template the data belongs to */
    Template getTemplate();

    /** Adds an entry. @return this */
    DsTransactionData add(PrimitiveValue entry);

    /** Adds the value of an input primitive. @return this */
    DsTransactionData add(InputPrimitive primitive, SecureString value);

    /** Adds the value of a text primitive. @return this */
    DsTransactionData add(TextPrimitive primitive, SecureString value);

    /** Adds a message dialog primitive (no value). @return this */
    DsTransactionData add(MessageDialogPrimitive primitive);

    /** @return the entries added so far, in order */
    List<PrimitiveValue> getEntries();

    /** A primitive with the value given for it (null for a primitive without value). */
    class PrimitiveValue {
        private final Primitive primitive;
        private final SecureString value;

        public PrimitiveValue(Primitive primitive, SecureString value) {
            this.primitive = primitive;
            this.value = value;
        }

        public PrimitiveValue(Primitive primitive) {
            this(primitive, null);
        }

        public Primitive getPrimitive() {
            return primitive;
        }

        public SecureString getValue() {
            return value;
        }
    }
}
