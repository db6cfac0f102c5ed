package com.welrotec.idp.mobile.core;

import java.util.Locale;

/**
 * All IDP runtime exceptions are derived from this class to
 * ease generic IDP exception handling.
 *
 */
public class IdpRuntimeException extends RuntimeException {

  /**
   * Constructs an {@code IdpRuntimeException}.
   */
  public IdpRuntimeException() {
  }

  /**
   * Constructs an {@code IdpRuntimeException} with formatted message.
   *
   * @param formatMessage The format of the error message.
   * @param args  Optional parameters for {@code formatMessage}.
   */
  public IdpRuntimeException(String formatMessage, Object... args) {
    // Passes a null cause, so getCause() returns null.
    this(null, formatMessage, args);
  }

  /**
   * Constructs an {@code IdpRuntimeException} with cause and formatted message.
   *
   * @param cause         The cause.
   * @param formatMessage The format of the error message.
   * @param args          Optional parameters for {@code formatMessage}.
   */
  public IdpRuntimeException(Throwable cause, String formatMessage, Object... args) {
    // Unlike IdpException, a null formatMessage is not replaced, and String.format throws
    // NullPointerException on it. Locale.US fixes number formatting.
    super(String.format(Locale.US, formatMessage, args), cause);
  }
}
