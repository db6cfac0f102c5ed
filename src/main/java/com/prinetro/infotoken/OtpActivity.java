/*
 * Displays a time-limited OTP that GetOTPTask computes from the authentication input picked by the
 * state extra: frmpn uses a PIN passed in the intent, frmbf uses biometric input stored in Global.
 * onCreate creates the matching service, onResume uses it to choose the generator, and each
 * generator passes its result to a 60-second countdown whose finish makes a new code. After five
 * codes the screen goes back. Any pause cancels the countdown, wipes the input and finishes the
 * activity.
 */
package com.prinetro.infotoken;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.otp.oath.OathService;

import dialog.MyDialog;

import entities.Global;

import loading.Loading;

import task.GetOTPTask;

public class OtpActivity extends BaseActivity {

    /**
     * attempt starts at 5 and drops by one at each countdown finish, so the first code plus four
     * more are shown; the fifth finish brings attempt to 0 and calls onBackPressed.
     */
    private int FirstAttempt = 5;
    private int attempt = FirstAttempt;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown at the start; the countdown runs for (59 + 1) × 1000 = 60000 ms.
     */
    private int countTime = 59;
    private Button mTokenButton, mBackToMenuButton;
    private OathService oathService;
    private AuthenticationModule authenticationModule;
    private PinAuthService pinAuthService = null;            // Pin Authentication
    PinAuthInput pinAuthInput = null;
    private ProgressBar myProgressBar;
    private TextView textTimer;
    private String mPin;
    private String state;
    private BiometricAuthMode biometricAuthMode;            // Biometric Authentication
    private BiometricAuthService biometricAuthService = null;
    private BiometricAuthInput biometricAuthInput = null;
    private BioFingerprintAuthService bioFPAuthService = null; // Finger Print Authentication
    private BioFingerprintAuthInput bioFingerprintAuthInput = null;
    private BioFingerprintAuthMode bioFPAuthMode;

    private int otpLen = 6;                                 // default value
    /**
     * Computed once from otpLen, so a 6-digit code splits after 3 digits; changing otpLen later
     * does not update it.
     */
    private int otpLen2 = otpLen/2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onBaseCreate(savedInstanceState, R.layout.activity_otp);
        setupUI(findViewById(R.id.ll_activity_otp));
        getSupportActionBar().setTitle(getString(R.string.title));

        setType(6);

        Bundle extras = getIntent().getExtras();
        // state is read again in onResume, clearAuthInput and the countdown's onFinish to choose
        // the same authentication path each time.
        state = extras.getString("state");

        myProgressBar = findViewById(R.id.myProgressBar);
        textTimer = findViewById(R.id.textTimer);

        mTokenButton = findViewById(R.id.token_button);
        // The token button only displays the code and stays disabled.
        mTokenButton.setEnabled(false);
        mBackToMenuButton = findViewById(R.id.otp_ok_button);
        mBackToMenuButton.setOnClickListener(this);

        myProgressBar.setProgress(0);
        textTimer.setText(String.valueOf(countTime));

        oathService = getOathService();
        authenticationModule = AuthenticationModule.create();

        if (state.equalsIgnoreCase(getString(R.string.frmpn))) {
            mPin = extras.getString(getString(R.string.k_p_i_o));

            // The PIN extra is reversed character by character, e.g. "4321" becomes "1234"; a null
            // or empty value is kept as received.
            if (mPin != null && !mPin.equals("")) {
                mPin = reverseObfuscator(mPin);
            }

            pinAuthService = PinAuthService.create(authenticationModule);
        } else if (state.equalsIgnoreCase(getString(R.string.frmbf))) {
            // Exactly one of bioFPAuthService and biometricAuthService is created here, and
            // onResume and clearAuthInput test which one exists to choose between the two
            // biometric paths.
            if (isUsingDeprecatedBiometricSDK()) {
                bioFPAuthService = BioFingerprintAuthService.create(authenticationModule);
                bioFPAuthMode = bioFPAuthService.getAuthMode_2();
            } else {
                biometricAuthService = BiometricAuthService.create(authenticationModule);
                biometricAuthMode = biometricAuthService.getAuthMode();
            }
        }
        MyDialog.dialogDismiss();
    }

    @Override
    public void onClick(View view) {
        // prevent fast clicking
        if (isFastDoubleClick()) return;

        if (mBackToMenuButton == view) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onPermissionGranted() {
        // in this class compulsory permissions not defined, so, leave this empty
    }

    @Override
    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The timer is cancelled before finish so its onFinish cannot start a new code after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            myProgressBar.setProgress(0);
            textTimer.setText(String.valueOf(countTime));
            attempt = FirstAttempt;
        }
        clearAuthInput();
        // finish runs on every pause, so going back to the app does not bring this screen back.
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because onPause finishes the activity, this generation runs on the first resume after
        // onCreate.
        if (pinAuthService != null && state.equalsIgnoreCase(getString(R.string.frmpn))) {
            gentokenPIN();
        } else if (biometricAuthService != null && state.equalsIgnoreCase(getString(R.string.frmbf))) {
            gentokenBioAuth();
        } else if (bioFPAuthService != null && state.equalsIgnoreCase(getString(R.string.frmbf))) {
            gentokenBioFP();
        }
    }

    private void clearAuthInput() {
        // Wipes only the input of the active path, using the same service-and-state tests as
        // onResume.
        if (pinAuthService != null && state.equalsIgnoreCase(getString(R.string.frmpn))) {
            if (pinAuthInput != null) {
                pinAuthInput.wipe();
            }
        } else if (biometricAuthService != null && state.equalsIgnoreCase(getString(R.string.frmbf))) {
            if (biometricAuthInput != null) {
                biometricAuthInput.wipe();
            }
        } else if (bioFPAuthService != null && state.equalsIgnoreCase(getString(R.string.frmbf))) {
            if (bioFingerprintAuthInput != null) {
                bioFingerprintAuthInput.wipe();
            }
        }
    }

    private void gentokenPIN() {
        Loading.showLoading(this, getString(R.string.tv_loading), this);
        // A new PIN input is built from mPin on each generation, including the ones started when a
        // countdown finishes.
        pinAuthInput = pinAuthService.createAuthInput(mPin);

        // onPostExecute receives the generated code, shows it split into two halves, removes the
        // loading dialog and restarts the countdown for the next period.
        new GetOTPTask(oathService, pinAuthInput, countTime, otpLen) {
            @Override
            protected void onPostExecute(String otp) {
                mTokenButton.setText(splitString(otp));
                // start progressBar and timer textView
                MyDialog.dialogDismiss();
                Loading.cancelLoading();
                startTimerSlowAnimation(countTime);
            }
        }.execute();
    }

    private void gentokenBioAuth() {
        Loading.showLoading(this, getString(R.string.tv_loading), this);
        // Reads the input that MainMenuActivity's success callback stored in Global; each later
        // code reads it again.
        biometricAuthInput = Global.getBioAuthInput();

        new GetOTPTask(oathService, biometricAuthInput, countTime, otpLen) {
            @Override
            protected void onPostExecute(String otp) {
                mTokenButton.setText(splitString(otp));
                // start progressBar and timer textView
                MyDialog.dialogDismiss();
                Loading.cancelLoading();
                startTimerSlowAnimation(countTime);
            }
        }.execute();
    }

    private void gentokenBioFP() {
        Loading.showLoading(this, getString(R.string.tv_loading), this);
        bioFingerprintAuthInput = Global.getBioFpAi();

        new GetOTPTask(oathService, bioFingerprintAuthInput, countTime, otpLen) {
            @Override
            protected void onPostExecute(String otp) {
                mTokenButton.setText(splitString(otp));
                // start progressBar and timer textView
                Loading.cancelLoading();
                startTimerSlowAnimation(countTime);
            }
        }.execute();
    }

    private String splitString(String otp) {
        try {
            // Puts a space in the middle, e.g. "123456" becomes "123 456"; if otp is null or
            // shorter than otpLen, substring throws and the value is returned unchanged, e.g.
            // "12345" stays "12345".
            otp = otp.substring(0, otpLen2) + " " + otp.substring(otpLen2, otpLen);
        } catch (Exception e) {
        }
        return otp;
    }

    private void startTimerSlowAnimation(int counttime) {
        /**
         * Build progressBar
         */
        final int MaxCountTicker = (counttime + 1) * 1000;      // 60000 mil sec = 1 min

        // The bar's maximum is in milliseconds, so progress can be set straight from elapsed time.
        myProgressBar.setMax(MaxCountTicker);
        textTimer.setText(String.valueOf(counttime));

        /**
         * Build Timer
         * millisInFuture: The number of millis in the future from the call
         *   to start() until the countdown is done and onFinish() is called
         * countDownInterval: The interval along the way to receive the callback
         *   of onTick().
         **/
        countDownTimer = new CountDownTimer(MaxCountTicker, 100) {
            // countMillis counts 100 ms ticks so the text changes only every tenth tick, about
            // once a second; progress keeps the last elapsed time for onFinish.
            int countMillis = 0;
            int progress;

            public void onTick(long millisUntilFinished) {

                // Elapsed milliseconds, e.g. with 42480 ms left, progress is 60000 - 42480 =
                // 17520.
                progress = MaxCountTicker - (int) millisUntilFinished;
                myProgressBar.setProgress(progress);

                countMillis = countMillis + 1;

                if (countMillis == 10) {
                    // Rounds the remaining time to whole seconds, e.g. 42480 ms shows "42"; the %
                    // 60 turns a full 60 into "00".
                    textTimer.setText(String.format("%02d", Math.round((double) millisUntilFinished / 1000) % 60));
                    countMillis = 0;
                }
            }

            public void onFinish() {

                // MaxCountTicker / 1000 is 60. progress still holds elapsed milliseconds from the
                // last tick, so the first call takes the else branch, which turns 59900 into 59 +
                // 1 = 60 and calls onFinish again to reach this branch.
                if (progress == (int) MaxCountTicker / 1000) {

                    // Each finished period uses one attempt: while attempts remain the same path
                    // makes a new code, otherwise the screen returns to the previous one.
                    attempt--;

                    if (attempt > 0) {
                        if (state.equalsIgnoreCase(getString(R.string.frmpn))) { // Pin Authentication
                            gentokenPIN();
                        } else if (state.equalsIgnoreCase(getString(R.string.frmbf))) { // Biometrics Authentication
                            // Uses the same SDK check as onCreate, so the new code comes from the
                            // service created there.
                            if (isUsingDeprecatedBiometricSDK()) {
                                gentokenBioFP();
                            } else {
                                gentokenBioAuth();
                            }
                        }
                    } else {
                        textTimer.setText(getString(R.string.timer_init));
                        onBackPressed();
                    }
                } else {
                    textTimer.setText(getString(R.string.timer_init));
                    // Fills the bar before the recursive call so the period visibly ends full.
                    myProgressBar.setProgress(MaxCountTicker);
                    progress = (int) progress / 1000 + 1;
                    onFinish();
                }
            }
        }.start();
    }

    /**
     * Reverse the pin obfuscator
     * @param str The pin obfuscator string
     * @return The reversed pin in string format
     */
    private String reverseObfuscator(String str) {
        return new StringBuilder(str).reverse().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
