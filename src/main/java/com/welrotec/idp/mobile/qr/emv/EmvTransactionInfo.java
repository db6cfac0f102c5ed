package com.welrotec.idp.mobile.qr.emv;

/**
 * The transaction information decoded from an EMV merchant-presented QR code
 * by an {@link EmvDecoder}.
 */
public interface EmvTransactionInfo {
}
