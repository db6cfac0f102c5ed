/*
 * Immutable length rule. The constructor rejects a negative minimum or a maximum below the
 * minimum, and equality uses both bounds.
 */
package com.welrotec.idp.mobile.authentication.mode.pin;

/**
 * A PIN breaks this rule when its length lies outside minimumLength..maximumLength.
 */
public final class PinRuleLength implements PinRule {

    private final int minimumLength;
    private final int maximumLength;

    public PinRuleLength(int minimumLength, int maximumLength) {
        // Equal bounds are allowed: (4,4) requires exactly four characters.
        if (minimumLength < 0 || maximumLength < minimumLength) {
            throw new IllegalArgumentException("invalid length range");
        }
        this.minimumLength = minimumLength;
        this.maximumLength = maximumLength;
    }

    public int getMinimumLength() {
        return minimumLength;
    }

    public int getMaximumLength() {
        return maximumLength;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PinRuleLength)) {
            return false;
        }
        PinRuleLength other = (PinRuleLength) o;
        return minimumLength == other.minimumLength && maximumLength == other.maximumLength;
    }

    @Override
    public int hashCode() {
        // For example, (4,8) gives 31*4+8 = 132.
        return 31 * minimumLength + maximumLength;
    }
}
