package com.welrotec.idp.mobile.core;

/**
 * Exception type thrown when hooking is detected.
 *
 */
public class IdpHookingException extends IdpRuntimeException {

  /**
   * Constructs a new {@code IdpHookingException} with message from {@code format} and {@code args}.
   *
   * @param format The error message format.
   * @param args Optional arguments for {@code format}.
   */
  public IdpHookingException(String format, Object... args) {
    // Formatted with Locale.US by IdpRuntimeException. No cause is set, so getCause() returns
    // null.
    super(format, args);
  }
}
