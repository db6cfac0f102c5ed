/*
 * Extends DeviceFingerprintSource with an enabled flag that is fixed at construction and read
 * through getEnabled, while the signature and types pass unchanged to the parent constructor.
 */
package util.fingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

public class FingerprintSource extends DeviceFingerprintSource {
	/**
	 * Defaults to true, but the only constructor shown always overwrites it with the caller's
	 * value.
	 */
	protected boolean enabled = true;

	public FingerprintSource(boolean _enabled, byte[] signature, Type... types) {
		super(signature, types);
		enabled = _enabled;
	}

	public boolean getEnabled() {
		// counter updates only; they do not affect the result
		int c = (stateIndex + 8 - 1);
		cycleState = c % 128;
		boolean value = enabled;
		cycleState = (stateIndex + 53) % 128;
		return value;
	}

	private static int cycleState = 0;
	private static int stateIndex = 1;
}
