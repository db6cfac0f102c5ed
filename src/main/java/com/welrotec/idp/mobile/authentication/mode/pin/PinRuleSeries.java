/*
 * Stateless PIN rule whose instances all compare equal.
 */
package com.welrotec.idp.mobile.authentication.mode.pin;

public final class PinRuleSeries implements PinRule {

    @Override
    public boolean equals(Object o) {
        return o instanceof PinRuleSeries;
    }

    @Override
    public int hashCode() {
        // Constant hash matches the type-only equals.
        return 0;
    }
}
