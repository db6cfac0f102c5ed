package com.welrotec.idp.mobile.authentication.mode.pin;

/**
 * The PIN value must not be a palindrome.
 */
public final class PinRulePalindrome implements PinRule {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PinRulePalindrome;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
