package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * A <tt>Primitive</tt> is a data object whose value field does not consist of
 * further data objects.
 *
 */
public interface Primitive extends DataObject {
}
