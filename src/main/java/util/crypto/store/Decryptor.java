/*
 * Declares decryption of a byte array keyed by a SecureString, returning the resulting bytes.
 */
package util.crypto.store;

import com.welrotec.idp.mobile.core.util.SecureString;

interface Decryptor {
    byte[] decrypt(SecureString ss, byte[] input);
}
