package util.sdk.core.data;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Hashtable;

import util.sdk.core.error.ConfigException;

/**
 * Storage for credential information.
 */
public interface CredentialStore {

	/**
	 * Retrieves the identifier of this store.
	 * 
	 * @return the identifier used to identify this store
	 */
	String getId() throws ConfigException;

	/**
	 * Retrieve File information from storage
	 * 
	 * @param fileId
	 *            the File identifier
	 * 
	 * @return the Hashtable stored under the given File identifier
	 */
	public Hashtable<String, String> load(String fileId) throws ConfigException;


    /**
     * List the secrets stored under the given key.
     */
    public SecureString[] loadSecrets(String key) throws ConfigException;

	public String lookup(String signature) throws ConfigException;

	String store(String signature, String plaintext, SecureString secret);

	/**
	 * Remove the information stored under the given File identifier.
	 * 
	 * @param fileId
	 *            the File identifier
	 * 
	 */
	void delete(String fileId) throws ConfigException;

    public SecureString[] listSecrets(String tag, String pin)
            throws ConfigException;

	public String retrieve(String cn, String signature)
		throws ConfigException;

};
