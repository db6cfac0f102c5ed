/*
 * Lets the user reach the OTP screen with an 8-digit PIN or with a fingerprint checked against the
 * first stored OATH token. onCreate loads the core, the OathService and the token, then sets up
 * the PIN field. validateActivity runs on create and on every onResume: it stops rooted devices
 * with an alert, and otherwise starts a fingerprint prompt when the token's biometric mode is
 * active. isUsingDeprecatedBiometricSDK chooses between the older BioFingerprint API, which uses a
 * BioFpFragment dialog, and the Biometric API; both callback sets open OtpActivity on success and
 * fall back to the PIN form after three failures. A PIN submitted while state is frpro instead
 * activates fingerprint mode through ActivateBioFPTask, whose result reaches onPostExecuted and
 * then OtpActivity through a type 4101 alert.
 */
package com.prinetro.infotoken;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;

import dialog.BioFpFragment;
import dialog.MyDialog;

import entities.AppData;
import entities.Global;

import factory.edittext.FaEditText;

import fpinterface.IActivateFpMode;

import java.util.Iterator;

import loading.Loading;

import log.Mylog;

import task.ActivateBioFPTask;

public class InsertPinActivity extends BaseActivity implements IActivateFpMode, BioFpFragment.BiometricPrompt
{
    /**
     * Holds the reversed PIN from the last submit, so aDialogRight can pass it to OtpActivity
     * after the fingerprint activation alert closes.
     */
    private String tmpPin;
    /**
     * Read from the launching Intent. When it equals the frpro string, the next submit activates
     * fingerprint mode instead of opening the OTP screen, and it is then cleared.
     */
    private String          state;
    /**
     * The PIN must have exactly this many digits: the field is capped at this length, and submit
     * is enabled only at this length.
     */
    private int             intMaxPinLen = 8;

    private TextView        mHeaderTextView;
    private LinearLayout    mInsertPinFormLinearLayout;
    private EditText        mPinEditText;
    private Button          mSubmitPinButton;

    private IdpCore         core;
    private OathService oathService;
    private OathToken oathToken;

    private AuthenticationModule authenticationModule;
    private BioFingerprintAuthService bioFPAuthService;
    private BioFingerprintAuthenticationCallbacks bioFPCallbacks;
    private CancellationSignal cancellationSignal;
    private BioFingerprintAuthMode bioFPAuthMode;
    private BioFpFragment bioFpFragment;
    private BiometricAuthMode biometricAuthMode;
    private BiometricAuthService biometricAuthService;
    private BiometricAuthenticationCallbacks biometriCallbacks;

    private boolean supportsFP = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onBaseCreate(savedInstanceState, R.layout.activity_insert_pin);

        setupUI(findViewById(R.id.ll_activity_insert_pin));

        getSupportActionBar().setTitle(getString(R.string.title));

        setType(4);

        mHeaderTextView = (TextView) findViewById(R.id.tv_header);
        mInsertPinFormLinearLayout = (LinearLayout) findViewById(R.id.insert_pin_form);

        // The order matters: initFromMain loads oathToken, which validateActivity reads, and
        // initFromPin finds the PIN views that validateActivity shows or focuses.
        initFromMain();
        initFromPin();
        validateActivity();
    }

    private void initFromMain()
    {
        Mylog.myLog("*********** TESSSSSSSSSSSSSSS 2");

        core = getCore();
        oathService = getOathService();

        authenticationModule = AuthenticationModule.create();

        try {
            // oathToken stays null when no token is stored, because getToken then returns null, or
            // when an IdpException is thrown, because only the stack trace is printed.
            oathToken = getToken();
        } catch (IdpException e) {
            e.printStackTrace();
        }

    }

    private void initFromPin()
    {

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // state stays null when there are no extras. The frpro check on submit calls
            // equalsIgnoreCase on the resource string, which returns false for null, so the
            // default path is taken.
            state = extras.getString(getString(R.string.state));
        }

        mPinEditText = (EditText) findViewById(R.id.et_insert_pin);

        // Limits input to intMaxPinLen characters, accepts number keys only, and masks what is
        // typed.
        FaEditText.setInputLen(mPinEditText, intMaxPinLen);
        mPinEditText.setKeyListener(FaEditText.setNumberEditText());
        mPinEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mSubmitPinButton = (Button) findViewById(R.id.insert_pin_button);
        mSubmitPinButton.setEnabled(false);
        mSubmitPinButton.setOnClickListener(this);

        if (!mPinEditText.hasFocus())
        {
            mPinEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        mPinEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Checked after every edit. At exactly 8 characters it shows the insert_pin_done
                // text through setError and enables submit. Any other length, including the empty
                // field left after a submit clears it, disables submit.
                if( mPinEditText.getText().toString().length() == intMaxPinLen )
                {
                    mPinEditText.setError(getString(R.string.insert_pin_done));
                    mSubmitPinButton.setEnabled(true);
                }
                else
                {
                    mSubmitPinButton.setEnabled(false);
                }
            }
        });

        MyDialog.dialogDismiss();
    }

    /**
     * Shows the header and PIN form and raises the keyboard. It is used when the fingerprint check
     * is skipped, cancelled, ends with error code 10, or fails three times.
     */
    private void enableAndFocusPinForm(){
        mHeaderTextView.setVisibility(View.VISIBLE);
        mInsertPinFormLinearLayout.setVisibility(View.VISIBLE);

        if (!mPinEditText.hasFocus())
        {
            mPinEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    @Override
    public void onClick(View view)
    {
        if (isFastDoubleClick())
        {
            return;
        }
        
        if( mSubmitPinButton == view )
        {
            String pin = mPinEditText.getText().toString();
            // The PIN is reversed before it is stored in tmpPin or sent to OtpActivity, so
            // "12345678" travels as "87654321".
            pin = obfuscator(pin);
            tmpPin = pin;
            if(getString(R.string.frpro).equalsIgnoreCase(state)){

                Mylog.myLog("frpro .. do activate FP from provision flow");
                Loading.showLoading(this, getString(R.string.tv_loading_activate_fp_mode), this);

                PinAuthService pinService = PinAuthService.create(AuthenticationModule.create());
                // The PinAuthInput is built from the field's unreversed text. This must happen
                // before the next line clears the field.
                PinAuthInput pinAuthInput = pinService.createAuthInput(mPinEditText.getText().toString());
                mPinEditText.setText("");
                // Clearing state sends every later submit down the OTP path.
                state = "";
                try {
                    // Starts the activation task. The loading overlay shown above stays until
                    // onPostExecuted cancels it with the task's result.
                    activateBioFPMode(pinAuthInput, this);
                } catch (IdpException e) {
                    e.printStackTrace();
                }

            }else{
                Mylog.myLog("do default pin");
                Intent intent = new Intent(this, OtpActivity.class);
                intent.putExtra(getString(R.string.state), getString(R.string.frmpn));
                // The reversed PIN goes under the k_p_i_o key, and state is set to the frmpn
                // string.
                intent.putExtra(getString(R.string.k_p_i_o), pin);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                mPinEditText.setText("");
            }

        }
        else
        {
            super.onClick(view);
        }
    }

    /**
     * Returns p with its characters in reverse order using StringBuilder.reverse, so "1234" gives
     * "4321" and an empty string stays empty.
     */
    private String obfuscator(String p){
        String obf = new StringBuilder(p).reverse().toString();
        return obf;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void aDialogRight(int type, Object object)
    {
        // Type 4101 is the alert onPostExecuted shows after fingerprint activation, whether it
        // succeeded or failed, so OK always continues to OtpActivity with tmpPin. Other types are
        // not handled here and not passed on.
        if(type == 4101)
        {
            Intent intent = new Intent(this, OtpActivity.class);
            intent.putExtra(getString(R.string.state), getString(R.string.frmpn));
            intent.putExtra(getString(R.string.k_p_i_o), tmpPin);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            mPinEditText.setText("");
        }
    }

    @Override
    protected void onPermissionGranted()
    {

    }

    @Override
    public void onPostExecuted(boolean value) {

        if(value){
            Loading.cancelLoading();
            MyDialog.showAlertDialog(this,4101, getString(R.string.general_alert), getString(R.string.activate_fp_mode_activate_success),getString(R.string.btn_ok),this);

        }else{
            Loading.cancelLoading();
            MyDialog.showAlertDialog(this,4101, getString(R.string.general_alert), getString(R.string.activate_fp_mode_activate_failed),getString(R.string.btn_ok),this);
        }

    }

    /**
     * Called from onCreate and again from each onResume, so a first start runs it twice and each
     * return to the screen starts a fresh prompt. On a rooted device it only shows a type 4105
     * alert and leaves the form's visibility unchanged.
     */
    private void validateActivity(){

        if( isRooted() ) {
            MyDialog.showAlertDialog(this, 4105, getString(R.string.error_title_general), getString(R.string.error_jailbroken), getString(R.string.error_close), this);
        }
        else
        {
            mHeaderTextView.setVisibility(View.VISIBLE);
            mInsertPinFormLinearLayout.setVisibility(View.VISIBLE);

            Mylog.myLog("validateActivity()");

            // In the Biometric branch this check always returns true, so a prompt is tried
            // whenever the token's mode is active. A false result shows only the PIN form.
            if(isSupportOrActivatedFingerPrint() ){

                // Calling isSupportOrActivatedFingerPrint again for this log recreates the service
                // and mode fields.
                Mylog.myLog("isSupportOrActivatedFingerPrint() : "+isSupportOrActivatedFingerPrint());

                if(isUsingDeprecatedBiometricSDK()){

                    // Cancels a fingerprint dialog still showing from an earlier call before a new
                    // fragment replaces it.
                    if( bioFpFragment != null && bioFpFragment.getDialog() != null && bioFpFragment.getDialog().isShowing() ) {
                        bioFpFragment.getDialog().cancel();
                    }

                    bioFpFragment   = BioFpFragment.newInstance(this, "Generate OTP");

                    bioFPCallbacks  = setupDeprecatedCallback();
                    // Each prompt gets a new CancellationSignal, because cancelBioFp cancels the
                    // old one and sets it to null.
                    setCancelationSignal();

                    try {
                        // The old-style prompt starts only when its mode is active on the token.
                        // Otherwise no prompt appears, and the form shown above stays in use.
                        if( oathToken.isAuthModeActive( bioFPAuthMode) ){

                            bioFPAuthService.getBioFingerprintContainer().authenticateUser(oathToken,cancellationSignal,bioFPCallbacks);
                        }
                    } catch (IdpException e) {
                        e.printStackTrace();
                    }
                }else{

                    biometriCallbacks = setupCallback();
                    setCancelationSignal();

                    try{

                        Mylog.myLog("oathToken.isAuthModeActive(biometricAuthMode) : "+oathToken.isAuthModeActive(biometricAuthMode));

                        if( oathToken.isAuthModeActive(biometricAuthMode)  ) {
                            // Results arrive in biometriCallbacks, and cancellationSignal lets
                            // cancelBioFp stop the prompt.
                            biometricAuthService.getBiometricContainer().authenticateUser(oathToken, "Generate OTP", "Verify fingerprint to continue", "Touch sensor", "Cancel", cancellationSignal, biometriCallbacks);
                        }
                    }
                    catch (IdpException e) {
                        e.printStackTrace();
                        Mylog.myLog("IdpException : "+e.toString());
                    } catch(Exception e){
                        e.printStackTrace();
                        Mylog.myLog("Exception : "+e.toString());
                    }

                }

            }else{

                enableAndFocusPinForm();

            }
        }
    }

    /**
     * In the deprecated branch it creates bioFPAuthService and bioFPAuthMode. It returns true only
     * when the service is supported and configured and the mode is active on oathToken; an
     * IdpException counts as false. In the other branch it creates biometricAuthService and
     * biometricAuthMode, only logs canAuthenticate, and returns true. validateActivity and
     * activateBioFPMode read these fields, so this method must run before them.
     */
    private boolean isSupportOrActivatedFingerPrint(){

        if(isUsingDeprecatedBiometricSDK()){

            bioFPAuthService    = BioFingerprintAuthService.create(authenticationModule);
            bioFPAuthMode       = bioFPAuthService.getAuthMode_2();
            boolean isSupportedOrActivated = true;

            if(bioFPAuthService.isSupported() && bioFPAuthService.isConfigured()){

                try {

                    isSupportedOrActivated = oathToken.isAuthModeActive(bioFPAuthMode);

                } catch (IdpException e) {
                    Mylog.myLogError(e.getMessage());
                    isSupportedOrActivated = false;
                }

                if (isSupportedOrActivated)
                    return true;
                else
                    return false;

            }else{

                return false;

            }

        }else{

            biometricAuthService = BiometricAuthService.create(authenticationModule);
            biometricAuthMode = biometricAuthService.getAuthMode();

            Mylog.myLog("isSupportOrActivatedFingerPrint errorCode : "+biometricAuthService.canAuthenticate());

            return true;
        }

    }

    /**
     * Returns the token under the first name getTokenNames yields, loaded with AppData's device
     * fingerprint data, or null when no name is stored. Which token counts as first follows that
     * collection's iteration order.
     */
    private OathToken getToken() throws IdpException {

        OathTokenManager tokenManager;
        String tokenName;
        tokenManager = oathService.getTokenManager();

        // only the first stored token is used
        Iterator<String> iterator = tokenManager.getTokenNames().iterator();
        if (iterator.hasNext()) {
            tokenName = iterator.next();
            return tokenManager.getToken(tokenName, AppData.getDeviceFingerprintData());
        }

        return null;
    }

    @Override
    public void onCancel() {

        // Called when the user cancels the fingerprint dialog: shows a toast, stops the pending
        // authentication and shows the PIN form.
        Toast.makeText(this, getString(R.string.error_fingerprint_cancelled_by_user), Toast.LENGTH_LONG).show();
        cancelBioFp();
        enableAndFocusPinForm();
    }

    /**
     * Cancels the pending authentication if it is still running, then drops the signal. A second
     * call does nothing until setCancelationSignal creates a new signal.
     */
    private void cancelBioFp(){

        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {

            cancellationSignal.cancel();

        }

        cancellationSignal = null;
    }

    
    private BiometricAuthenticationCallbacks setupCallback() {
        
        return new BiometricAuthenticationCallbacks() {
            
            // The count lives in this callback object. validateActivity builds a new one for each
            // prompt, so counting restarts on each resume.
            private int failedCounter = 0;
            
            @Override
            public void onSuccess(BiometricAuthInput input) {

                // Stores the input in Global before the delayed start of OtpActivity.
                Global.setBioAuthInput(input);
                
                // Opens OtpActivity after 1000 ms, with state set to the frmbf string and
                // "activity" set to "otp_activity".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        
                        gSP_intent = new Intent(InsertPinActivity.this, OtpActivity.class);
                        gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmbf));
                        gSP_intent.putExtra("activity", "otp_activity" );
                        startActivity(gSP_intent);
                        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                    }
                },1000);
                
            }
            
            @Override
            public void onAuthenticationError(int errCode, CharSequence charSequence) {

                // Code 7 only shows a toast and leaves the form as it is. Code 10 stops the prompt
                // and shows the PIN form. Other codes are ignored.
                if (errCode == 7) {

                    Toast.makeText(InsertPinActivity.this,"Too many failed attempts. Use Pin instead.", Toast.LENGTH_LONG).show();

                }
                else if(errCode == 10){
                    cancelBioFp();
                    enableAndFocusPinForm();
                }
            }
            
            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence charSequence) {
            }
            
            @Override
            public void onAuthenticationSucceeded() {
            }
            
            @Override
            public void onAuthenticationFailed() {

                // Failures count 1, 2, 3. On the third, the prompt is cancelled, the
                // three-attempts message shows, the PIN form opens and the count resets to 0. The
                // "not recognized" toast follows every failure, the third included, and exceptions
                // in that block are swallowed.
                failedCounter = failedCounter + 1;

                if( failedCounter == 3 ){

                    try{
                        cancelBioFp();
                        Toast.makeText(InsertPinActivity.this, getString(R.string.error_fingerprint_3_attempts), Toast.LENGTH_LONG).show();
                        enableAndFocusPinForm();
                        failedCounter = 0;
                    }catch(Exception ex){

                    }
                }

                Toast.makeText(InsertPinActivity.this,"Fingerprint not recognized. Try again.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(IdpException e) {
            }
        };
    }

    private BioFingerprintAuthenticationCallbacks setupDeprecatedCallback() {

        return new BioFingerprintAuthenticationCallbacks() {

            private int failedCounter = 0;

            @Override
            public void onSuccess(BioFingerprintAuthInput authInput) {

                // Closes the fingerprint dialog before the delayed move to OtpActivity.
                if( bioFpFragment != null )
                    bioFpFragment.dismiss();

                Global.setBioFpAi( authInput );

                Mylog.myLog("BioFingerprintAuthenticationCallbacks onSuccess");

                new Handler().postDelayed(new Runnable(){
                    public void run(){
                        gSP_intent = new Intent(InsertPinActivity.this, OtpActivity.class);
                        gSP_intent.putExtra(getString(R.string.state), getString(R.string.frmbf));
                        gSP_intent.putExtra("activity", "otp_activity" );
                        startActivity(gSP_intent);
                        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                    }
                }, 1000);     //1 sec delay
            }

            @Override
            public void onStartFPSensor() {

                // The SDK calls this once the sensor starts, and only then does the dialog appear.
                bioFpFragment.show(getSupportFragmentManager(), "BioFPFragment");

            }

            @Override
            public void onAuthenticationError(int errCode, CharSequence errString) {
                // Code 7 changes the dialog text. Other codes are ignored.
                if (errCode == 7) {
                    bioFpFragment.setPromptText("Too many failed attempts. Use Pin instead.");
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                bioFpFragment.setPromptText(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded() {

                bioFpFragment.setPromptText("Fingerprint recognized.");
            }

            @Override
            public void onAuthenticationFailed() {

                failedCounter = failedCounter + 1;

                // Same three-failure rule as the Biometric callbacks, except that messages after a
                // failure go to the dialog text instead of a toast.
                if( failedCounter == 3 ){

                    try{
                        cancelBioFp();
                        Toast.makeText(InsertPinActivity.this, getString(R.string.error_fingerprint_3_attempts), Toast.LENGTH_LONG).show();
                        enableAndFocusPinForm();
                        failedCounter = 0;
                    }catch(Exception ex){

                    }

                }

                bioFpFragment.setPromptText("Fingerprint not recognized. Try again.");
            }

            @Override
            public void onError(IdpException e) {
            }
        };
    }

    private void setCancelationSignal() {
        cancellationSignal = new CancellationSignal();
    }

    /**
     * True only when the root detector reports ROOTED. Every other status counts as not rooted.
     */
    private boolean isRooted() {
        return core.getRootDetector().getRootStatus() == RootDetector.RootStatus.ROOTED;
    }

    @Override
    protected void onResume() {

        super.onResume();

        Mylog.myLog("onResume");

        validateActivity();

    }

    /**
     * Builds an ActivateBioFPTask with the PIN input and the auth mode of the active SDK branch,
     * and runs it. Its onPostExecute passes the Boolean result to listener. It relies on
     * bioFPAuthMode or biometricAuthMode having been set by isSupportOrActivatedFingerPrint.
     */
    private void activateBioFPMode( PinAuthInput pinAuthInput, IActivateFpMode listener ) throws IdpException {

        if(isUsingDeprecatedBiometricSDK()){
            new ActivateBioFPTask(oathService, pinAuthInput, bioFPAuthMode) {

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    listener.onPostExecuted(aBoolean);
                }
            }.execute();
        }else{
            new ActivateBioFPTask(oathService, pinAuthInput, biometricAuthMode) {

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    listener.onPostExecuted(aBoolean);
                }
            }.execute();
        }

    }
}
