package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.core.IdpException;

import java.util.Locale;

/**
 * Exception class for PIN rules.
 */
public class PinRuleException extends IdpException {

    private final transient PinRule rule;

    /**
     * Constructor
     * @param rule the violated rule
     */
    public PinRuleException(PinRule rule) {
        this(rule, "");
    }

    /**
     * Constructor
     * @param rule the violated rule
     * @param format - see {@link String#format(String, Object...)}
     * @param args - see {@link String#format(String, Object...)}
     */
    public PinRuleException(PinRule rule, String format, Object... args) {
        this(rule, null, format, args);
    }

    /**
     * Constructor
     * @param rule the violated rule
     * @param cause the original throwable
     * @param format - see {@link String#format(String, Object...)}
     * @param args - see {@link String#format(String, Object...)}
     */
    public PinRuleException(PinRule rule, Throwable cause, String format, Object... args) {
        super(1000, 3002, String.format(Locale.US, format, args), cause);
        this.rule = rule;
    }

    /**
     * Get the offending PIN rule
     *
     * @return the rule that is not respected
     */
    public PinRule getOffendingPinRule() {
        return rule;
    }
}
