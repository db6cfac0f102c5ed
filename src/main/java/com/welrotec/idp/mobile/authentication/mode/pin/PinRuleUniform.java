/*
 * Stateless PIN rule; any two instances are equal.
 */
package com.welrotec.idp.mobile.authentication.mode.pin;

public final class PinRuleUniform implements PinRule {

    @Override
    public boolean equals(Object o) {
        return o instanceof PinRuleUniform;
    }

    @Override
    public int hashCode() {
        // Fixed hash keeps equal instances in one bucket.
        return 0;
    }
}
