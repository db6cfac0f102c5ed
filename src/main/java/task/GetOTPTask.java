package task;

import android.os.AsyncTask;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.util.Iterator;

/**
 * Computes the OTP of the first stored token in the background, for a PIN or biometric input.
 * The OTP follows the algorithm, length and period the token was provisioned with; countTime and otpLen
 * are the caller's display values and do not change the computation. onPostExecute receives the OTP,
 * or null when no token is stored or the input is refused (wrong PIN).
 */
public class GetOTPTask extends AsyncTask<Void, Void, String> {
    private final OathService oathService;
    private final AuthInput authInput;
    private int lifespan;
    private IdpException error;

    public GetOTPTask(OathService oathService, AuthInput authInput, int countTime, int otpLen) {
        this.oathService = oathService;
        this.authInput = authInput;
    }

    @Override
    protected String doInBackground(Void... params) {
        SecureString otp = null;
        try {
            OathTokenManager tokenManager = oathService.getTokenManager();
            Iterator<String> names = tokenManager.getTokenNames().iterator();
            if (!names.hasNext()) {
                return null;
            }
            OathToken token = tokenManager.getToken(names.next());
            OathDevice device = oathService.createSoftOathDevice((SoftOathToken) token);
            otp = device.getOtp(authInput);
            lifespan = device.getLastOtpLifespan();
            return new String(otp.toCharArray());
        } catch (IdpException e) {
            error = e;
            return null;
        } finally {
            if (otp != null) {
                otp.wipe();
            }
        }
    }

    /**
     * Seconds the computed OTP stays valid.
     */
    public int getLifespan() {
        return lifespan;
    }

    /**
     * The failure of the last run, or null.
     */
    public IdpException getError() {
        return error;
    }
}
