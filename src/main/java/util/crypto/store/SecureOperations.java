/*
 * Declares package-private operations that take SecureString inputs and return strings, string
 * arrays, a boolean or a Session. openSession produces the Session that encrypt later takes, so a
 * caller needs a session before it can encrypt. Most methods can throw ConfigException, and
 * computeMac also declares GeneralSecurityException.
 */
package util.crypto.store;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.List;

import util.sdk.core.error.ConfigException;
import util.sdk.core.data.DocumentParser;

interface SecureOperations {
	String deriveCode(SecureString type,
                      SecureString param2,
                      int algo,
                      SecureString A,
                      SecureString B,
                      SecureString C,
                      SecureString D,
                      SecureString E) throws ConfigException;

    Session openSession(String prop, Hashtable<String, String> data, String key) throws ConfigException;
    /**
     * verify is the only operation that declares no checked exception.
     */
    boolean verify(DocumentParser parser, List<SecureString> args);
    String encrypt(String text, Session session) throws ConfigException;
    String computeMac(SecureString seed, SecureString password, SecureString salt) throws ConfigException, GeneralSecurityException;
    String formatMessage(String A, String[] B, SecureString C) throws ConfigException;
    String[] deriveKeys(SecureString para1, SecureString para2, SecureString para3, int num, SecureString para5) throws ConfigException;
}
