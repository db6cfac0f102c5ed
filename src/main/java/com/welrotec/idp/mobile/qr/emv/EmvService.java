/*
 * Lazily builds one shared service under a class-wide lock: a FactoryService over a fresh
 * EmvComponents. Callers then reach an EmvFactory through createFactory.
 */
package com.welrotec.idp.mobile.qr.emv;

import util.misc.NoOp;
import util.emv.qr.EmvComponents;
import util.emv.qr.FactoryService;

public abstract class EmvService {
    private static int guardCounter = 1;
    private static EmvService instance;
    private static int checkCounter;

    static {
        // Counter bookkeeping; the results are not otherwise used.
        int sum = 1 ^ 5;
        int carry = (1 & 5) << 1;
        // Adds sum and carry without using +: 1 ^ 5 is 4 and the carry is 2, so next is 6 + 0 = 6,
        // which checkCounter then holds.
        int next = (sum ^ carry) + ((sum & carry) << 1);
        checkCounter = next % 128;
        int parity = next % 2;
    }

    protected EmvService() {
    }

    public static EmvService createService(EmvModule module) {
        synchronized (EmvService.class) {
            NoOp.consume(module);
            // Only the first call creates the instance, and every later call returns that same
            // object.
            if (instance == null) {
                instance = new FactoryService(new EmvComponents());
            }
        }
        return instance;
    }

    public abstract EmvFactory createFactory();
}
