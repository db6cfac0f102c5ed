/*
 * Shows a single tappable area that starts OTP generation. A tap checks the device root status,
 * then runs a biometric prompt against the first stored OATH token or opens PIN entry.
 * validateActivity builds a fresh prompt fragment, callback object and CancellationSignal for each
 * attempt, and cancelBioFp tears the signal and fragment down again. Success stores the biometric
 * input in Global and opens OtpActivity, which reads it back; cancellation, three failed matches
 * or error code 10 lead to InsertPinActivity instead. Most of these hand-offs show a black-screen
 * dialog and wait one second before starting the next screen.
 */
package com.prinetro.infotoken;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathToken;

import dialog.BioFpFragment;
import dialog.MyDialog;

import entities.AppData;
import entities.Global;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener, BioFpFragment.BiometricPrompt {

    private RelativeLayout rl;
    private TextView tv_title;
    private OathService oathService = null;
    private IdpCore core;
    private CancellationSignal cancellationSignal;
    private AuthenticationModule authenticationModule;
    private BiometricAuthMode biometricAuthMode;
    private BiometricAuthService biometricAuthService;
    private BiometricAuthenticationCallbacks biometricAuthCallbacks;
    private BioFpFragment bioFpFragment;
    private OathToken oathToken;
    private boolean supportsFP = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onBaseCreate(savedInstanceState, R.layout.activity_main_list);
        setupUI(findViewById(R.id.rl_activity_main_list));
        getSupportActionBar().setTitle(getString(R.string.title));
        setType(4);

        rl = findViewById(R.id.rl_activity_main_list);
        tv_title = findViewById(R.id.tv_title);

        tv_title.setText(getString(R.string.generate_otp_listview_title));
        rl.setOnClickListener(this);

        // core, oathService and the token are set here because validateActivity reads them on
        // every tap; if getToken throws, oathToken stays null.
        core = getCore();
        oathService = getOathService();
        authenticationModule = AuthenticationModule.create();
        try {
            oathToken = getToken();
        } catch (IdpException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // prevent fast clicking
        if (isFastDoubleClick()) return;

        // Only the full-screen layout starts the OTP flow; every other view is passed to
        // BaseActivity's click handling.
        if (rl == view) {
            validateActivity();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onPermissionGranted() {
        // in this class compulsory permissions not defined, so, leave this empty
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void validateActivity() {
        // The root check comes first, so a rooted device gets the error alert and never reaches
        // any authentication step.
        if (isRooted()) {
            MyDialog.showAlertDialog(this, 4105,
                    getString(R.string.error_title_general),
                    getString(R.string.error_jailbroken),
                    getString(R.string.error_close), this);
        } else {
            if (isSupportOrActivatedFingerPrint()) {
                // Returns early while a previous prompt dialog is still showing, so repeated taps
                // cannot start a second authentication on top of the first.
                if (bioFpFragment != null && bioFpFragment.getDialog() != null &&
                        bioFpFragment.getDialog().isShowing()) {
                    return;
                }
                // Init Biometric authentication
                bioFpFragment = BioFpFragment.newInstance(this, "Generate OTP");
                biometricAuthCallbacks = setupCallback();
                setCancelationSignal();
                try {
                    // The prompt is started only when the token has biometric mode active;
                    // otherwise the tap ends here without opening PIN entry.
                    if (oathToken.isAuthModeActive(biometricAuthMode)) {
                        biometricAuthService.getBiometricContainer().authenticateUser(oathToken,
                                "Generate OTP",
                                "Verify fingerprint to continue",
                                "Touch sensor",
                                "Cancel",
                                cancellationSignal,
                                biometricAuthCallbacks);
                    }
                } catch (IdpException e) {
                    e.printStackTrace();
                }
            } else {
                // Starts PIN entry with the frmmm state extra, the same extra the biometric
                // fallbacks below pass.
                gSP_intent = new Intent(this, InsertPinActivity.class);
                gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmmm));
                startActivity(gSP_intent);
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            }
        }
    }

    private void setCancelationSignal() {
        this.cancellationSignal = new CancellationSignal();
    }

    private boolean isRooted() {
        // True only for ROOTED; any other status the detector reports counts as not rooted.
        return core.getRootDetector().getRootStatus() == RootDetector.RootStatus.ROOTED ;
    }

    private boolean isSupportOrActivatedFingerPrint() {
        // Creates the biometric service and reads its mode into the fields that validateActivity
        // uses right after this returns true.
        biometricAuthService = BiometricAuthService.create(authenticationModule);
        biometricAuthMode = biometricAuthService.getAuthMode();
        biometricAuthService.canAuthenticate();

        return true;
    }

    private OathToken getToken() throws IdpException {
        // use the first registered token, if any
        for (String tokenName: oathService.getTokenManager().getTokenNames()) {
            return oathService.getTokenManager().getToken(tokenName, AppData.getDeviceFingerprintData());
        }
        return null;
    }

    /**
     * Called by the prompt fragment when the user cancels; the signal and fragment are torn down
     * before the delayed switch to PIN entry, which also carries activity=input_pin.
     */
    @Override
    public void onCancel() {
        // Bio FP cancellation signal
        Toast.makeText(MainMenuActivity.this, getString(R.string.error_fingerprint_cancelled_by_user),
                Toast.LENGTH_LONG).show();
        cancelBioFp();

        // Open Pin Activity
        MyDialog.showBlackScreenDialog(MainMenuActivity.this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                gSP_intent = new Intent(MainMenuActivity.this, InsertPinActivity.class);
                gSP_intent.putExtra("activity", "input_pin");
                gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmmm));
                startActivity(gSP_intent);
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            }
        }, 1000);
    }

    private void cancelBioFp() {
        // A signal that is already cancelled is not cancelled again; the reference is then dropped
        // so a later call skips it, and validateActivity creates a fresh one before the next
        // prompt.
        if (cancellationSignal != null && (!cancellationSignal.isCanceled())) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
        if (null != bioFpFragment)
            bioFpFragment.dismiss();
    }

    private BiometricAuthenticationCallbacks setupCallback() {
        // failedCounter lives in this callback object, not in the activity, so each prompt attempt
        // counts its own failures.
        return new BiometricAuthenticationCallbacks() {
            private int failedCounter = 0;
            @Override
            public void onSuccess(BiometricAuthInput biometricAuthInput) {
                // Dismisses the prompt, then publishes the input through Global, where
                // OtpActivity's gentokenBioAuth picks it up to compute the OTP.
                if (bioFpFragment != null)
                    bioFpFragment.dismiss();
                Global.setBioAuthInput(biometricAuthInput);

                MyDialog.showBlackScreenDialog(MainMenuActivity.this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        gSP_intent = new Intent(MainMenuActivity.this, OtpActivity.class);
                        // The frmbf state makes OtpActivity take its biometric branch in onCreate
                        // and onResume.
                        gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmbf));
                        gSP_intent.putExtra("activity", "otp_activity");
                        startActivity(gSP_intent);
                        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                    }
                }, 1000);
            }

            @Override
            public void onAuthenticationSucceeded() {

            }

            @Override
            public void onAuthenticationFailed() {
                // The first two non-matching fingerprints only show the retry toast; the third
                // tears the prompt down and schedules PIN entry one second later, where the
                // counter goes back to zero.
                failedCounter++;

                if ( 3 == failedCounter) {
                    try {
                        //cancel the BIO Finger Print
                        cancelBioFp();
                        Toast.makeText(MainMenuActivity.this, getString(R.string.error_fingerprint_3_attempts),
                                Toast.LENGTH_LONG).show();

                        // open Pin Activity
                        MyDialog.showBlackScreenDialog(MainMenuActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                gSP_intent = new Intent(MainMenuActivity.this, InsertPinActivity.class);
                                gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmmm));
                                startActivity(gSP_intent);
                                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                                failedCounter = 0;
                            }
                        }, 1000);
                    } catch (Exception e) {
                    }
                }
                // Runs on every failure, including the third, so that attempt shows both this
                // toast and the three-attempts toast.
                Toast.makeText(MainMenuActivity.this,
                        "Fingerprint not recognized. Try again.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAuthenticationError(int errCode, CharSequence errString) {
                // Only two codes are handled: 7 shows a toast and leaves the prompt untouched, and
                // 10 cancels the prompt and opens PIN entry at once with no black-screen delay;
                // all other codes are ignored.
                if (errCode == 7) {
                    Toast.makeText(MainMenuActivity.this, "Too many failed attempts. Use Pin instead.", Toast.LENGTH_LONG).show();
                } else if (errCode == 10) {
                    cancelBioFp();

                    // open Pin Activity
                    gSP_intent = new Intent(MainMenuActivity.this, InsertPinActivity.class);
                    gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmmm));
                    startActivity(gSP_intent);
                    overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

            }

            @Override
            public void onError(IdpException exception) {

            }
        };
    }
}
