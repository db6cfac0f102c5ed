package com.welrotec.idp.mobile.core;

import java.util.Locale;

/**
 * Native exception that represents an error condition.
 *
 */
public class IdpException extends Exception {
    private final int code;
    private final int domain;
    /**
     * Both getters read this. At its starting value 1 they take the paths worked out below.
     */
    private static int stateSeed = 1;
    /**
     * Only the getters write this, and no returned value depends on it.
     */
    private static int scratch;

    /**
     * Default constructor
     *
     * @param domain        Native error domain
     * @param code          Native error code
     * @param formatMessage Error message
     * @param args          Optional arguments for {@code formatMessage}.
     */
    public IdpException(int domain, int code, String formatMessage, Object... args) {
        this(domain, code, null, formatMessage, args);
    }

    /**
     * Constructs an {@code IdpException}.
     *
     * @param domain        Native error domain
     * @param code          Native error code
     * @param cause         The cause.
     * @param formatMessage Error message
     * @param args          Optional arguments for {@code formatMessage}.
     */
    public IdpException(int domain, int code, Throwable cause, String formatMessage, Object... args) {
        // A null formatMessage gives an empty message and args are ignored. Locale.US keeps number
        // formatting the same on every device.
        super(formatMessage == null ? "" : String.format(Locale.US, formatMessage, args), cause);
        this.domain = domain;
        this.code = code;
    }

    /**
     * The native error code.
     *
     * @return The native error code.
     */
    public int getCode() {
        // Obfuscation filler around reading the stored code
        int seed = stateSeed;
        int common = seed & 0x11;
        int doubled = (seed ^ 0x11 | common) << 1;
        int negated = -((seed | 0x11) & ~common);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        scratch = mixed % 128;
        int parity = mixed % 2;
        // Only this.code is returned. With stateSeed 1, mixed is 18 and mixedAgain is 10, which
        // leaves scratch at 10.
        int result = this.code;
        int seedAgain = stateSeed;
        int doubledAgain = (seedAgain | 9) << 1;
        int negatedAgain = -(~seedAgain & 9 | seedAgain & ~9);
        int mixedAgain = (doubledAgain ^ negatedAgain) + ((negatedAgain & doubledAgain) << 1);
        scratch = mixedAgain % 128;
        int parityAgain = mixedAgain % 2;
        return result;
    }

    /**
     * The native error domain.
     *
     * @return The native error domain.
     */
    public int getDomain() {
        // Obfuscation filler around reading the stored domain
        int seed = stateSeed;
        int common = seed & 0x43;
        int mixed = common + (seed ^ 0x43 | common);
        scratch = mixed % 128;
        int result;
        // mixed equals stateSeed + 0x43, which is 68 when stateSeed is 1, so the else branch runs.
        // An odd sum would take this branch and throw ArithmeticException from 69 / 0.
        if ((mixed % 2 != 0 ? 46 : 83) != 83) {
            result = this.domain;
            try {
                int trap = 69 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = this.domain;
        }
        return result;
    }
}
