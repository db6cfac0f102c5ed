package util.credentials;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.io.IOException;
import java.util.Set;

import util.crypto2.NativeException;

/**
 * Define a API storage for credentials.
 *
 */
public interface CredentialStore
{
	/**
	 * Reset the credential store.
	 *
	 * @throws IOException in case of IO error
	 */
	void reset() throws IOException, NativeException;

	/**
	 * Save this credential store.
	 *
	 * @throws IOException in case of error while saving
	 */
	void save() throws IOException;

	/**
	 * Returns the credential bytes corresponding to the given credential name.
	 *
	 * @param credentialName credential name to fetch
	 * @return bytes of the credential content
	 * @throws IOException in case of IO error
	 */
	byte[] load( String credentialName) throws IOException;

	/**
	 * Sets the secret of this store.
	 *
	 * @param plainPin secret to use
	 */
	void setSecret( SecureString plainPin);

	/**
	 * Check if this store exists or not.
	 *
	 * @return <code>true</code> if this store exists
	 */
	boolean exists() throws IOException;

	/**
	 * Return the set of all credential names in this store
	 * @return credential names
	 * @throws IOException in case of IO exception
	 */
	Set<String> keys() throws IOException;
}
