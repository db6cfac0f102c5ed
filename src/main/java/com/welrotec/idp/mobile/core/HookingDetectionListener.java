package com.welrotec.idp.mobile.core;

/**
 * Lets an application hear when hooking (code injection into the process) is detected.
 */
public interface HookingDetectionListener {

    /**
     * Called on the listener when hooking is detected.
     *
     * @return The listener's answer to the detection.
     */
    boolean onHookingDetected();
}
