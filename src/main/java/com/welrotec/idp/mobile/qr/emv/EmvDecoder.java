/*
 * Turns a QR payload string into transaction info or throws EmvException.
 */
package com.welrotec.idp.mobile.qr.emv;

import com.welrotec.idp.mobile.qr.emv.exception.EmvException;

public interface EmvDecoder {
    EmvTransactionInfo decode(String str) throws EmvException;
}
