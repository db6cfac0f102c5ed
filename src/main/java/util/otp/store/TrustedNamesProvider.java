package util.otp.store;

import util.otp.sdk.storage.NameStorage;

public final class TrustedNamesProvider {

	private static TrustedNames instance;

	public synchronized static TrustedNames getInstance() {
		if (instance == null)
			instance = new NameStorage();
		return instance;
	}
}
