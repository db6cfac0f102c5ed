package com.welrotec.idp.mobile.core;

/**
 * Enable a means for an application to receive virtual environment event (e.g. when the SDK is
 * running in a virtual environment).
 *
 */
public interface VirtualEnvironmentDetectionListener {

  /**
   * Called on the listener when a virtual environment is detected.
   *
   * @return The listener's answer to the detection.
   */
  boolean onVirtualEnvironmentDetected();
}
