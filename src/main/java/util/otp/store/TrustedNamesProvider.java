/*
 * Lazily creates one shared NameStore on first request; synchronization stops concurrent first
 * calls from creating two.
 */
package util.otp.store;

import util.sdk.core.storage.NameStore;

public final class TrustedNamesProvider {

	private static TrustedNames instance;

	public synchronized static TrustedNames getInstance() {
		if (instance == null)
			instance = new NameStore();
		return instance;
	}
}
