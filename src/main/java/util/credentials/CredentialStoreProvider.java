package util.credentials;

import util.credentials.impl.DefaultCredentialStore;

/**
 * Provide {@link CredentialStore}.
 *
 */
public final class CredentialStoreProvider
{
	/**
	 * Shared store, created lazily and guarded by the class lock in getInstance.
	 */
	private static CredentialStore instance;

	/**
	 * @return the default instance of {@link CredentialStore}
	 */
	public synchronized static CredentialStore getInstance() {
		// Built on the first call only; every later call returns the same object.
		if (instance == null) {
			instance = new DefaultCredentialStore();
		}

		return instance;
	}
}
