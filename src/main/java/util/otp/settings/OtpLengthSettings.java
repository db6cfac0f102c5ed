package util.otp.settings;

import com.welrotec.idp.mobile.otp.gpfds.soft.SoftGpfDsSettings;

import util.app.sdk.settings.BaseOtpSettings;

/**
 * Minimum OTP length defaults to 7; the static counters are shared by all instances.
 */
public class OtpLengthSettings extends BaseOtpSettings implements SoftGpfDsSettings {
	protected int minimumOtpLength = 7;

	

	public int getMinimumOtpLength() {
		// counter update; an odd result ends in a division by zero
		int c = (stateIndex & ~59 | ~stateIndex & 59) + ((stateIndex & 59) << 1);
		cycleState = c % 128;
		if ((c % 2 != 0 ? 38 : 73) != 73) {
			int value = minimumOtpLength;
			int fault = 70 / 0;
			return value;
		}
		return minimumOtpLength;
	}

	

	@Override
	public void setMinimumOtpLength(int minimumOtpLength) {
		// Equals cycleState + 91; from 0 this gives 91.
		int c = (cycleState & 91) + (cycleState | 91);
		stateIndex = c % 128;
		this.minimumOtpLength = minimumOtpLength;
		int next = stateIndex + 122 - 1;
		cycleState = next % 128;
		// an odd counter ends in a division by zero
		if ((next % 2 != 0 ? 46 : 63) != 46) {
			return;
		}
		int fault = 3 / 0;
	}

	private static int cycleState = 0;
	private static int stateIndex = 1;
}
