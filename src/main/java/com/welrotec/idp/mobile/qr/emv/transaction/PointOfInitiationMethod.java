package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * How a merchant-presented QR code was initiated: a static code used for many
 * transactions, or a dynamic code made for one transaction.
 */
public enum PointOfInitiationMethod {
    /** The same QR code is shown for more than one transaction. */
    STATIC,
    /** A new QR code is shown for each transaction. */
    DYNAMIC
}
