/*
 * Gives an OTP module access to a VIC token manager and a VicFactory. create checks that the
 * module is non-null, and the constructor requires Digest.DEFAULT to be available from
 * ServiceLocator, otherwise throwing ActivationException. getTokenManager and getFactory build a
 * fresh object on each call. Most methods advance the static counters counter and counterState
 * modulo 128, and decodeText unscrambles the exception message with CharCipher keyed by lastIndex.
 */
package com.welrotec.idp.mobile.otp.vic;

import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.otp.OtpModule;

import util.ciphers.CharCipher;
import util.secure.buffer.Preconditions;
import util.secure.core.license.Digest;
import util.crypto2.ServiceLocator;
import util.sdk.internal.vicmanager.VicTokenManagerImpl;

/**
 * Service which provides VicTokenManager and VicFactory
 */
public class VicService {
    /**
     * Used both as the CharCipher key and as the per-position multiplier in decodeText's XOR loop.
     */
    private static long lastIndex = -6196198363309194316L;
    // Counters that drive the odd/even checks below.
    private static int counterState;
    private static int counter = 1;

    /**
     * create instance of VicService
     *
     * @param module the OTP module
     *
     * @return VicService
     */
    public static VicService create(OtpModule module) {
        Preconditions.checkNotNull(module);

        VicService service = new VicService(module);
        // counterState starts at 0, so the first call gives step 29 and sets counter to 29;
        // because 29 is odd, the block is skipped.
        int step = counterState + 29;
        counter = step % 128;
        if (step % 2 == 0) {
            ((VicService) null).superHashCode();
        }
        return service;
    }

    private VicService(OtpModule module) {
        ServiceLocator locator = ServiceLocator.getInstance();
        if (!locator.isAvailable(Digest.DEFAULT)) {
            throw new ActivationException(decodeText("").intern());
        }
    }

    /**
     * Decodes an encrypted message with the cipher key.
     */
    private static String decodeText(String text) {
        char[] chars = null;
        int step = counter + 87;
        counterState = step % 128;
        if (step % 2 != 0) {
            ((VicService) null).superHashCode();
            if (text != null) {
                chars = text.toCharArray();
            }
        } else if (text != null) {
            chars = text.toCharArray();
        }

        char[] decoded = CharCipher.apply(lastIndex, chars);

        // The first four decoded chars act as a mask that the loop never overwrites, since it
        // starts at 4 and i % 4 is always below 4. Char i is XORed with decoded[i % 4] and with (i
        // - 4) * lastIndex cut to 16 bits, so i = 5 uses decoded[1] and 1 * lastIndex.
        for (int i = 4; i < decoded.length; ++i) {
            step = counterState + 61;
            counter = step % 128;
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * lastIndex);
        }

        // The four mask chars are dropped from the returned text.
        return new String(decoded, 4, decoded.length - 4);
    }
    /**
     *get VicTokenManager instance
     *
     * @return VicTokenManager
     */
    public VicTokenManager getTokenManager() {
        int step = counter + 61;
        counterState = step % 128;
        // A new VicTokenManagerImpl is made on every call and nothing is cached, so separate calls
        // return separate managers.
        VicTokenManager manager = this.createTokenManager();
        step = counter + 113;
        counterState = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
            return manager;
        } else {
            return manager;
        }
    }

    /**
     * get VicFactory instance
     *
     * @return VicFactory
     */
    public VicFactory getFactory() {
        int step = counter + 121;
        counterState = step % 128;
        // Likewise, each call returns a new VicFactory.
        VicFactory factory = this.createFactory();
        step = counter + 11;
        counterState = step % 128;
        return factory;
    }

    private VicTokenManager createTokenManager() {
        VicTokenManagerImpl manager = new VicTokenManagerImpl();
        int step = counter + 111;
        counterState = step % 128;
        return manager;
    }

    private VicFactory createFactory() {
        VicFactory factory = new VicFactory();
        int step = counter + 5;
        counterState = step % 128;
        return factory;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
