package com.welrotec.idp.mobile.otp.dsformatting;

import java.util.EnumSet;
import java.util.List;

/**
 * A dynamic-signature template: an ordered list of primitives usable in some domains.
 */
public interface Template {

    /** The domains a template can be used in. */
    enum DomainType {
        LOGIN,
        SIGN,
        BUY,
        CONNECTED,
        SWYS
    }

    /** @return the template id */
    int getId();

    /** @return the primitives of this template, in order */
    List<Primitive> getPrimitives();

    /** @return the domains this template can be used in */
    EnumSet<DomainType> getDomains();

    /** @return a new, empty transaction data container for this template */
    DsTransactionData createTransactionData();

    /** @return a readable description of this template */
    String getDescription();
}
