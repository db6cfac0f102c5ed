package com.welrotec.idp.mobile.core;

/**
 * Type of {@link IdpException} for network related errors.
 *
 */
public class IdpNetworkException extends IdpException {

  /**
   * Constructs an {@code IdpNetworkException}.
   *
   * @param cause The cause.
   * @param formatMessage The error message format.
   */
  public IdpNetworkException(Throwable cause, String formatMessage) {
    // Domain is IDP (1000) and code is TOKEN_NETWORK_ERROR (3001). A null formatMessage gives an
    // empty message.
    super(IdpResultDomain.IDP, IdpResultCode.TOKEN_NETWORK_ERROR, cause, formatMessage);
  }

  /**
   * Default constructor
   *
   * @param formatMessage Error message
   */
  public IdpNetworkException(String formatMessage) {
    // formatMessage is formatted with no arguments, so a literal % must be written %%.
    super(IdpResultDomain.IDP, IdpResultCode.TOKEN_NETWORK_ERROR, formatMessage);
  }
}
