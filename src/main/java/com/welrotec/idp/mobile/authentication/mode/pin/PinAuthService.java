/*
 * Wraps PINs in Input objects that hold SecureString copies, and checks PIN changes against one
 * rule list shared by the whole process. createAuthInput always copies, so the caller stays in
 * charge of wiping its own value. verifyPinChange takes char copies of both PINs and runs breaks
 * for each rule in list order. It throws for the first broken rule and zeroes the copies in every
 * case. Input also acts as an AuthSecret by giving the PIN as bytes.
 */
package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.AuthService;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.core.util.SecureContainerFactory;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import util.oath.AuthSecret;

/**
 * Makes PIN auth inputs and checks PIN changes against the validation rules set with
 * setPinValidationRules (shared by all instances). The PIN is held as a SecureString.
 * The rule checks run in plain Java (the native PinRuleChecker needs the idp-shared library).
 */
public final class PinAuthService implements AuthService {

    /** The PIN auth mode; every PIN input belongs to it. */
    private static final AuthMode PIN_MODE = new AuthMode() {
        // Gives the shared PIN mode its printed name.
        @Override
        public String toString() {
            return "PIN";
        }
    };

    private static final SecureContainerFactory FACTORY = new SecureContainerFactory();

    /**
     * The field is volatile and the list is only ever replaced whole, never changed in place. A
     * reader on another thread therefore sees either the old list or the new one, never a mix.
     */
    private static volatile List<PinRule> validationRules = Collections.emptyList();

    private final AuthenticationModule module;

    private PinAuthService(AuthenticationModule module) {
        this.module = module;
    }

    public static PinAuthService create(AuthenticationModule module) {
        if (module == null) {
            throw new IllegalArgumentException("module is null");
        }
        return new PinAuthService(module);
    }

    /**
     * Sets the rules a PIN change must pass, checked in list order. The list is copied.
     */
    public static void setPinValidationRules(List<PinRule> rules) {
        // Null clears every rule. The copy means later edits to the caller's list have no effect.
        validationRules = rules == null ? Collections.<PinRule>emptyList()
                : Collections.unmodifiableList(new ArrayList<PinRule>(rules));
    }

    public static List<PinRule> getPinValidationRules() {
        return validationRules;
    }

    public PinAuthInput createAuthInput(String pin) {
        if (pin == null) {
            throw new IllegalArgumentException("pin is null");
        }
        // The factory wipes its temporary char array, but the caller's String cannot be wiped.
        return new Input(FACTORY.fromString(pin));
    }

    public PinAuthInput createAuthInput(SecureString pin) {
        if (pin == null) {
            throw new IllegalArgumentException("pin is null");
        }
        // The clone is cloned so that wiping the caller's SecureString and wiping this input do
        // not affect each other.
        return new Input(pin.clone());
    }

    @Override
    public AuthMode getAuthMode() {
        return PIN_MODE;
    }

    @Override
    public boolean isSupported() {
        // Always true for both checks, since a PIN needs no hardware and no enrolment.
        return true;
    }

    @Override
    public boolean isConfigured() {
        return true;
    }

    /**
     * Checks a change from oldPin to newPin against the validation rules and throws
     * PinRuleException for the first rule broken.
     */
    public static void verifyPinChange(PinAuthInput oldPin, PinAuthInput newPin) throws PinRuleException {
        // Both inputs must be Input objects made by createAuthInput. Any other PinAuthInput throws
        // ClassCastException, and null throws NullPointerException.
        char[] oldChars = ((Input) oldPin).pin.toCharArray();
        char[] newChars = ((Input) newPin).pin.toCharArray();
        try {
            for (PinRule rule : validationRules) {
                if (breaks(rule, oldChars, newChars)) {
                    throw new PinRuleException(rule);
                }
            }
        } finally {
            // Runs in finally so the plain char copies are zeroed whether the check passes or
            // throws.
            Arrays.fill(oldChars, '\0');
            Arrays.fill(newChars, '\0');
        }
    }

    /**
     * True when pin breaks the rule; only the identical rule looks at oldPin. A rule of any other
     * type returns false, so it always passes.
     */
    static boolean breaks(PinRule rule, char[] oldPin, char[] pin) {
        if (rule instanceof PinRuleIdentical) {
            return Arrays.equals(oldPin, pin);
        }
        if (rule instanceof PinRuleUniform) {
            // A PIN of zero or one chars counts as uniform because the loop never runs. "7777"
            // breaks the rule and "7778" does not.
            for (int i = 1; i < pin.length; i++) {
                if (pin[i] != pin[0]) {
                    return false;
                }
            }
            return true;
        }
        if (rule instanceof PinRulePalindrome) {
            // Compares chars from both ends inward: "1221" breaks the rule and "1231" passes. The
            // length check means an empty or one-char PIN is not a palindrome.
            for (int i = 0, j = pin.length - 1; i < j; i++, j--) {
                if (pin[i] != pin[j]) {
                    return false;
                }
            }
            return pin.length > 1;
        }
        if (rule instanceof PinRuleSeries) {
            if (pin.length < 2) {
                return false;
            }
            // The first step must be +1 or -1 and every later step must equal it. "1234" and
            // "4321" break the rule, "1357" passes (step 2), and "1243" passes at i=2. Char
            // arithmetic means "abcd" also counts as a series.
            int step = pin[1] - pin[0];
            if (step != 1 && step != -1) {
                return false;
            }
            for (int i = 2; i < pin.length; i++) {
                if (pin[i] - pin[i - 1] != step) {
                    return false;
                }
            }
            return true;
        }
        if (rule instanceof PinRuleLength) {
            PinRuleLength length = (PinRuleLength) rule;
            // Both bounds are inclusive: with (4,8), a 3-char PIN breaks the rule and an 8-char
            // PIN passes.
            return pin.length < length.getMinimumLength() || pin.length > length.getMaximumLength();
        }
        return false;
    }

    /**
     * A PIN held as a SecureString.
     */
    static final class Input implements PinAuthInput, AuthSecret {

        /**
         * Package-visible so verifyPinChange can read it directly.
         */
        final SecureString pin;

        Input(SecureString pin) {
            this.pin = pin;
        }

        public SecureString getPin() {
            return pin;
        }

        /**
         * The PIN as UTF-8 bytes, from which the token store derives its unwrapping key.
         */
        @Override
        public byte[] getSecret() {
            // The bytes are a fresh UTF-8 copy that the caller should wipe.
            return pin.toByteArray();
        }

        @Override
        public void wipe() {
            // getPin returns this same SecureString, so wiping here also clears it for anyone
            // holding it.
            pin.wipe();
        }

        @Override
        public boolean equals(PinAuthInput obj) {
            // Equality and hashCode both come from the PIN content, so they agree.
            return obj instanceof Input && pin.equals(((Input) obj).pin);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof PinAuthInput && equals((PinAuthInput) obj);
        }

        @Override
        public int hashCode() {
            return pin.hashCode();
        }

        @Override
        public PinAuthInput clone_2() {
            // Returns an independent copy that is not affected when this input is wiped.
            return new Input(pin.clone());
        }
    }
}
