package com.welrotec.idp.mobile.core;

/**
 * Security checks of the running environment (root, virtual environment, hooking); each check
 * answers with a DetectorResult.
 */
public final class SecurityDetectionService {

    /**
     * POSITIVE when the check found the threat, NEGATIVE when it did not.
     */
    public enum DetectorResult {
        POSITIVE,
        NEGATIVE
    }

    private SecurityDetectionService() {
    }
}
