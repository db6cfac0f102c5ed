/*
 * Looks up and removes stored passwords by alias, and either operation can throw
 * PasswordManagerException.
 */
package util.password.api;

import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

public interface PasswordStore {

    SecureByteArray retrieve(String alias) throws PasswordManagerException;

    void remove(String alias) throws PasswordManagerException;

}
