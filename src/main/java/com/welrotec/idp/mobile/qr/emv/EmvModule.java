/*
 * Base module type. createModule builds a new DecoderModule on every call and also updates a
 * static counter.
 */
package com.welrotec.idp.mobile.qr.emv;

import util.emv.qr.DecoderModule;

public abstract class EmvModule {
    private static int guardCounter = 1;
    private static int checkCounter;

    protected EmvModule() {
    }

    public static EmvModule createModule() {
        EmvModule emvModule = new DecoderModule();
        // Counter bookkeeping; the results are not otherwise used.
        int seed = checkCounter;
        // (seed & 35) + (seed | 35) equals seed + 35, so with checkCounter at its initial 0, next
        // is 35 and guardCounter becomes 35.
        int next = (seed & 35) + (seed | 35);
        guardCounter = next % 128;
        int parity = next % 2;
        return emvModule;
    }
}
