package com.welrotec.idp.mobile.otp.vic;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * Device that provides Verify Issuer code service,
 * Instances of this interface can be created by calling the factory method <code>VicFactory.createVicDevice</code>
 */
public interface VicDevice {
    /**
     * Determine if the Verify VIC operation is blocked.
     *
     * @return <code>true</code> if the operation is blocked otherwise <code>false</code>
     *
     * @throws IdpException if an internal error occurs
     */
    boolean isVerifyBlocked() throws IdpException;

    /**
     * Determine if a single failed Verify VIC operation will lock out the Verify VIC operation.
     *
     * @return <code>true</code> if a single failure will block the Verify VIC operations otherwise <code>false</code>
     *
     * @throws IdpException if an internal error occurs
     */
    boolean isVerifyLastAttempt() throws IdpException;

    /**
     * Verify an IssuerCode value that has been provided by the issuer of the token.
     *
     * @param issuerCode the issuer code to verify.
     * @param authInput  the authentication input.
     *
     * @return <code>true</code> if the issuer code is verified otherwise <code>false</code>
     *
     * @throws IdpException  if an internal error occurs
     */

    boolean verifyIssuerCode(SecureString issuerCode, AuthInput authInput) throws IdpException;
}
