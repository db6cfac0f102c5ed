/*
 * Sets a new PIN and checks a given PIN, each possibly throwing IdpAuthException.
 */
package util.auth;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

public interface Validator {
    void setPin(String newPin) throws IdpAuthException;
    boolean checkPin(String pin) throws IdpAuthException;
}
