/*
 * Factory that hands out EmvDecoder instances through createEmvMpmDecoder.
 */
package com.welrotec.idp.mobile.qr.emv;

public interface EmvFactory {
    EmvDecoder createEmvMpmDecoder();
}
