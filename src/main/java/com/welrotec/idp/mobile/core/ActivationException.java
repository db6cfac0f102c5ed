package com.welrotec.idp.mobile.core;

import java.util.Locale;

/**
 * Exception type thrown when there are activation failures.
 *
 */
public class ActivationException extends IdpRuntimeException {

  /**
   * Constructs a new {@code ActivationException} with message set to the {@code message} parameter.
   *
   * @param message The error message.
   */
  public ActivationException(String message) {
    // message is read as a format string, so a literal % must be written %%.
    super(message);
  }

  /**
   * Constructs a new {@code ActivationException} with message formatted from {@code format} and {@code args}.
   * The {@code cause} is handed on as a format argument of that message, not as the exception cause.
   *
   * @param cause The cause.
   * @param format The error message format.
   * @param args Optional arguments for {@code format}.
   */
  public ActivationException(Throwable cause, String format, Object... args) {
    // This matches the (String, Object...) superclass constructor, so cause only feeds a second
    // formatting pass and getCause() returns null.
    super(String.format(Locale.US, format, args), cause);
  }
}
