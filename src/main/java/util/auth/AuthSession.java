/*
 * Authentication mode that accepts a PIN, optionally with extra input, and exposes a validator for
 * setting and checking PINs.
 */
package util.auth;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.IdpAuthException;

public interface AuthSession extends AuthMode {
    Validator getValidator();

    void enterPin(String pin) throws IdpAuthException;

    void enterPin(String pin, AuthInput input) throws IdpAuthException;
}
