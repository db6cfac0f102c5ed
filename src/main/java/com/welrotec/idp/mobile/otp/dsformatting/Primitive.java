package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * One data element of a dynamic-signature template, identified by its TLV tag.
 */
public interface Primitive {

    /** The kinds of primitive a template can hold. */
    enum PrimitiveType {
        ID,
        IDG,
        DID,
        NID,
        SD,
        MD,
        IMD,
        E0,
        E1
    }

    /** @return the TLV tag of this primitive */
    int getTag();

    /** @return the name of this primitive */
    String getName();

    /** @return a readable description of this primitive */
    String getDescription();
}
