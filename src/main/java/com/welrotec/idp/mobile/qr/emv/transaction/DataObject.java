package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * A data object (DO) of an EMV merchant-presented QR code: either a
 * {@link Primitive} or a {@link Template} holding further data objects.
 */
public interface DataObject {
}
