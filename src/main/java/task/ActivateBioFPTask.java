package task;

import android.os.AsyncTask;

import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;

/**
 * Activates a fingerprint/biometric auth mode on every stored token in the background, proving the
 * user with the PIN. onPostExecute receives true when the mode is active on all tokens afterwards,
 * false when no token is stored or an activation is refused (wrong PIN, sensor unavailable).
 */
public class ActivateBioFPTask extends AsyncTask<Void, Void, Boolean> {
    private final OathService oathService;
    private final PinAuthInput pinAuthInput;
    private final AuthMode authMode;
    private IdpException error;

    public ActivateBioFPTask(OathService oathService, PinAuthInput pinAuthInput, AuthMode authMode) {
        this.oathService = oathService;
        this.pinAuthInput = pinAuthInput;
        this.authMode = authMode;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            OathTokenManager tokenManager = oathService.getTokenManager();
            boolean any = false;
            for (String name : tokenManager.getTokenNames()) {
                OathToken token = tokenManager.getToken(name);
                if (!token.isAuthModeActive(authMode)) {
                    token.activateAuthMode(authMode, pinAuthInput);
                }
                any = true;
            }
            return any;
        } catch (IdpException e) {
            error = e;
            return false;
        }
    }

    /**
     * The exception that made the activation fail, or null.
     */
    public IdpException getError() {
        return error;
    }
}
