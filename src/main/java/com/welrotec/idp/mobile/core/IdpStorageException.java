package com.welrotec.idp.mobile.core;

/**
 * Type of {@link IdpException} for storage related errors.
 *
 */
public class IdpStorageException extends IdpException {

  /**
   * Constructs an {@code IdpStorageException}.
   *
   * @param cause The cause.
   * @param formatMessage The error message format.
   */
  public IdpStorageException(Throwable cause, String formatMessage) {
    // Both constructors without a code use TOKEN_STORAGE_OPERATION_FAILED (3000) in domain IDP
    // (1000).
    super(IdpResultDomain.IDP, IdpResultCode.TOKEN_STORAGE_OPERATION_FAILED, cause, formatMessage);
  }

  /**
   * Default constructor
   *
   * @param formatMessage Error message
   */
  public IdpStorageException(String formatMessage) {
    super(IdpResultDomain.IDP, IdpResultCode.TOKEN_STORAGE_OPERATION_FAILED, formatMessage);
  }

  /**
   * Default constructor
   *
   * @param code  Native error code
   * @param cause The cause
   * @param formatMessage Error message
   */
  public IdpStorageException(int code, Throwable cause, String formatMessage) {
    // The domain is fixed to IDP; only the last constructor takes another one.
    super(IdpResultDomain.IDP, code, cause, formatMessage);
  }

  /**
   * Default constructor
   *
   * @param code         Native error code
   * @param formatMessage Error message
   */
  public IdpStorageException(int code, String formatMessage) {
    super(IdpResultDomain.IDP, code, formatMessage);
  }

  /**
   * Default constructor
   *
   * @param domain       Native error domain
   * @param code         Native error code
   * @param cause        The cause
   * @param formatMessage Error message
   */
  public IdpStorageException(int domain, int code, Throwable cause, String formatMessage) {
    // formatMessage is formatted with no arguments in every constructor, so a literal % must be
    // written %%. Null gives an empty message.
    super(domain, code, cause, formatMessage);
  }
}
