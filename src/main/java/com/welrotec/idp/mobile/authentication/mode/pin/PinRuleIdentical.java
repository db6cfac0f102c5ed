package com.welrotec.idp.mobile.authentication.mode.pin;

/**
 * The new PIN must not be identical with the old one, if any.
 */
public final class PinRuleIdentical implements PinRule {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PinRuleIdentical;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
