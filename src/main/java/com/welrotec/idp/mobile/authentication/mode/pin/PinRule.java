package com.welrotec.idp.mobile.authentication.mode.pin;

/**
 * A rule a new PIN must pass (not identical to the old one, not uniform, not a series,
 * not a palindrome, within a length range).
 */
public interface PinRule {
}
