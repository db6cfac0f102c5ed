/*
 * Collects an e-mail address and a numeric registration code, enables the provision button once
 * both are valid, and then provisions an OATH token through ProvisioningTask. Two TextWatchers
 * work as a chain: a matching address of 1 to 50 characters enables the code field, and a code of
 * 10 to 14 characters enables the button. A click runs validateActivity, which checks root status,
 * connectivity and a stored failure counter before calling doProvisioning. State is kept in Shared
 * preferences under two resource-string keys: a provisioned flag that decides whether old tokens
 * are wiped, and an attempt counter that each failure raises.
 */
package com.prinetro.infotoken;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;

import dialog.MyDialog;

import entities.AppData;

import factory.edittext.FaEditText;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import loading.Loading;

import log.Mylog;

import task.ProvisioningTask;

/**
 * Activity for token provisioning.
 */
public class ProvisionActivity extends BaseActivity {
    /**
     * Preference keys read from string resources in onCreate: the failed-attempt counter, and the
     * provisioned flag, which stays 0 until onSuccess writes 1.
     */
    private String keyStateProvisAttempts, keyStateProvis;
    /**
     * Assigned only in isRooted, and doProvisioning reads it, so the root check must run before
     * provisioning.
     */
    private IdpCore core;
    private EditText mEdUsername;
    private EditText mEdRegCode;
    private Button mProvisionButton;
    private OathService oathService;

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Static, so all instances share it; emailValidation replaces the matcher on each call.
     */
    private static Matcher emailMatcher;
    private static Pattern emailPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState, R.layout.activity_provision);
        setupUI(findViewById(R.id.ll_activity_provision));
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setType(1);

        keyStateProvisAttempts = getString(R.string.st_att);
        keyStateProvis = getString(R.string.st_prov);
        // Compiled here into a static field, so emailValidation depends on onCreate having run.
        emailPattern = Pattern.compile(EMAIL_PATTERN);

        setupUI();
        setupEditTextListener();

        MyDialog.dialogDismiss();
    }

    private void setupUI() {
        mEdUsername = (EditText) findViewById(R.id.et_username);
        mEdRegCode = (EditText) findViewById(R.id.et_provision);

        mProvisionButton = (Button) findViewById(R.id.provision_button);
        mProvisionButton.setOnClickListener(this);

        // Registration code and button stay disabled until a valid e-mail is entered
        mEdRegCode.setEnabled(false);
        mProvisionButton.setEnabled(false);

        // Soft Keyboard Action
        initializeSoftKeyboardKeyUsername(mEdUsername);
        initializeSoftKeyboardKeyPassword(mEdRegCode);

        mEdUsername.setKeyListener(FaEditText.setEmail());
        mEdRegCode.setKeyListener(FaEditText.setNumberEditText());

        // Puts the cursor in the e-mail field, which is the only enabled input at first.
        if (!mEdUsername.hasFocus()) {
            mEdUsername.requestFocus();
        }
    }

    private void setupEditTextListener() {
        mEdUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Mylog.myLog("beforeTextChanged s " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Mylog.myLog("onTextChanged s " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mEdUsername.getText() != null) {
                    Mylog.myLog("mEdUsername s " + s.toString());
                    Mylog.myLog("mEdUsername.getText().toString() " + mEdUsername.getText().toString());
                }

                // The pattern is checked only for lengths 1 to 50. An empty field disables the
                // code field and the button but leaves any code text in place.
                if(mEdUsername.getText().toString().length() >= 1 && mEdUsername.getText().toString().length() <= 50) {
                    if(emailValidation(mEdUsername.getText().toString())) {
                        // On a match, Next becomes the keyboard action and
                        // setupSoftKeyboardKeyNext replaces the consuming listener, so Next moves
                        // focus into the code field. setError here shows a positive message.
                        mEdUsername.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        mEdUsername.setError(getString(R.string.right_email_format));
                        setupSoftKeyboardKeyNext(mEdUsername, mEdRegCode, getString(R.string.right_email_format));

                        mEdRegCode.setEnabled(true);
                    } else {
                        // Reinstalls the listener that consumes Next and Enter, so the keyboard
                        // cannot move on while the address does not match.
                        initializeSoftKeyboardKeyUsername(mEdUsername);
                        mEdUsername.setError(getString(R.string.wrong_email_format));

                        // Clearing the code fires the code field's watcher, which also disables
                        // the button.
                        mEdRegCode.setText("");
                        mEdRegCode.setEnabled(false);
                        mProvisionButton.setEnabled(false);
                    }

                } else {
                    mEdRegCode.setEnabled(false);
                    mProvisionButton.setEnabled(false);
                }
            }
        });

        mEdRegCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: 9 digits keep the button off and 10 turn it on. The upper bound equals
                // the 14 passed to FaEditText.setInputLen for this field.
                if(mEdRegCode.getText().toString().length() >= 10 && mEdRegCode.getText().toString().length() <= 14) {
                    // setError is reused here to show a success hint, not an error.
                    mEdRegCode.setError(getString(R.string.provision_done));
                    mProvisionButton.setEnabled(true);
                } else {
                    mProvisionButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap that isFastDoubleClick reports returns before validateActivity, so that tap starts
        // no second provisioning run.
        if(isFastDoubleClick()) {
            return;
        }

        if (mProvisionButton == v) {
            validateActivity();
        } else {
            // Views other than the provision button go to BaseActivity's handling.
            super.onClick(v);
        }
    }

    /**
     * Installed on the e-mail field once the address matches. On Next it enables and focuses the
     * target field, shows doneHelper again and consumes the event; any other action returns false.
     */
    private void setupSoftKeyboardKeyNext (final EditText editText, final EditText editText01, final String doneHelper) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editText01.setEnabled(true);
                    editText.clearFocus();
                    editText01.requestFocus();
                    editText.setError(doneHelper);
                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });
    }

    /**
     * Sets no IME action and a limit of 50, then installs a listener that returns true for Enter,
     * NONE or NEXT. Consuming these actions keeps focus in the field.
     */
    private void initializeSoftKeyboardKeyUsername(EditText et) {
        et.setImeOptions(EditorInfo.IME_ACTION_NONE);
        FaEditText.setInputLen(et, 50);

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NONE) {
                    return true;
                } else {
                    if((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                            || actionId == EditorInfo.IME_ACTION_NEXT) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Works like the username setup but masks the input as a password and uses a limit of 14.
     * Because Enter, NONE and NEXT are consumed, a keyboard action never submits, and only the
     * button starts provisioning.
     */
    private void initializeSoftKeyboardKeyPassword(EditText et) {
        et.setImeOptions(EditorInfo.IME_ACTION_NONE);
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        FaEditText.setInputLen(et, 14);

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NONE) {
                    return true;
                } else {
                    if((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                            || actionId == EditorInfo.IME_ACTION_NEXT) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The guards run in order, and each failing guard shows a dialog and returns. A rooted device
     * gives 4105, which finishes the activity; no active network gives 4103, which only dismisses;
     * too many failures give 4112, which finishes.
     */
    private void validateActivity() {
        if (isRooted()) {
            MyDialog.showAlertDialog(ProvisionActivity.this, 4105,
                    getString(R.string.error_title_general), getString(R.string.error_jailbroken),
                    getString(R.string.error_close), this);
            return;
        }

        // check network connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            MyDialog.showAlertDialog(ProvisionActivity.this, 4103,
                    getString(R.string.error_title_general),
                    getString(R.string.error_no_connectivity),
                    getString(R.string.error_close), this);
            return;
        }

        // onError raises this counter. A count of 5 still allows one more try; from 6 on, the code
        // is cleared and provisioning is refused.
        if (Shared.readInt(keyStateProvisAttempts, 0) > 5) {
            mEdRegCode.setText("");
            MyDialog.showAlertDialog(ProvisionActivity.this, 4112,
                    getString(R.string.error_title_general), getString(R.string.provision_five_attempts_error),
                    getString(R.string.error_close), this);
            return;
        }

        doProvisioning(mEdRegCode.getText().toString());
    }

    private class URLValidationTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            Loading.showLoading(ProvisionActivity.this, "Loading...", ProvisionActivity.this);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Executes in a background thread
            int resultCode = verifyEPSUrl(AppData.getStrURI());
            return resultCode;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Integer resultEPSUrlVerification) {
            // This runs on the UI thread, it receives result as parameter from doInBackground
            Loading.cancelLoading();
            Mylog.myLog("JORDAN DEBUG resultEPSUrlVerification:" + resultEPSUrlVerification);

            if (resultEPSUrlVerification == 1) {
                doProvisioning(mEdRegCode.getText().toString());
            } else if (resultEPSUrlVerification == 2) {
                MyDialog.showAlertDialog(ProvisionActivity.this, 4103, getString(R.string.error_title_general),
                        getString(R.string.url_error), getString(R.string.error_close), ProvisionActivity.this);
            } else if (resultEPSUrlVerification == 3) {
                MyDialog.showAlertDialog(ProvisionActivity.this, 4103, getString(R.string.error_title_general),
                        getString(R.string.url_timeout), getString(R.string.error_close), ProvisionActivity.this);
            }
        }
    }

    public int verifyEPSUrl(String URL) {
        return 1;
    }

    private boolean isRooted() {
        // Sets core, which doProvisioning later uses for the secure container factory.
        core = getCore();
        RootDetector rootDetector = core.getRootDetector();
        return rootDetector.getRootStatus() == RootDetector.RootStatus.ROOTED;
    }

    /**
     * Does nothing for an empty code.
     */
    private void doProvisioning(String regCode) {
        if(regCode.length() > 0) {
            // The loading view stays up until onSuccess or onError cancels it.
            Loading.showLoading(ProvisionActivity.this, "Provisioning...", ProvisionActivity.this);

            // The code is wrapped in a SecureString from core's factory before it is passed to
            // ProvisioningTask.
            final SecureString registrationPassword = core.getSecureContainerFactory().fromString(regCode);
            oathService = getOathService();

            // Remove any leftover tokens when not yet provisioned
            if (Shared.readInt(keyStateProvis, 0) == 0) {
                try {
                    OathTokenManager tokenManager = oathService.getTokenManager();
                    // Removal runs over an array copy of the names, not over the collection the
                    // manager returned.
                    String tokenNameList[] = tokenManager.getTokenNames().toArray(new String[0]);
                    for (String tokenNamelist : tokenNameList) {
                        tokenManager.removeToken(tokenNamelist);
                    }
                } catch (IdpException e) {
                    // A failure to list or remove tokens is only logged, and provisioning still
                    // goes ahead.
                    Mylog.myLogError("test123" + e.getMessage());
                    e.printStackTrace();
                }
            }

            // The anonymous subclass overrides onPostExecute, so both fields are cleared whatever
            // the result, and the Boolean selects onSuccess or onError.
            new ProvisioningTask(this, oathService, registrationPassword, this) {
                @Override
                protected void onPostExecute(Boolean asyncTaskResult) {
                    mEdUsername.setText("");
                    mEdRegCode.setText("");
                    if (asyncTaskResult) {
                        onSuccess();
                    } else {
                        onError();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void aDialogRight(int dialogType, Object arg2) {
        // 4105 (rooted) and 4112 (attempt limit) both run atAfterProvision and close the screen,
        // while 4103 only dismisses the dialog so the user can try again.
        if (dialogType == 4105) {
            MyDialog.dialogDismiss();
            atAfterProvision();
            finish();
        }

        if (dialogType == 4112) {
            MyDialog.dialogDismiss();
            atAfterProvision();
            finish();
        } else if(dialogType == 4103) {
            MyDialog.dialogDismiss();
        } else {
            super.aDialogRight(dialogType, arg2);
        }
    }

    @Override
    protected void onPermissionGranted() {
    }

    private void onSuccess() {
        Intent pinScanActivity = new Intent(this, InsertPinActivity.class);
        // Tells InsertPinActivity that it was opened from provisioning; both the extra's key and
        // its value come from resource strings.
        pinScanActivity.putExtra(getString(R.string.state), getString(R.string.frpro));
        // With the flag at 1, later doProvisioning calls skip the token wipe.
        Shared.writeInt(keyStateProvis, 1);

        Loading.cancelLoading();
        startActivity(pinScanActivity);
        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
        atAfterProvision();
    }

    private void onError() {
        // Increments by reading then writing. After the first failed code, 0 becomes 1, and
        // validateActivity blocks once the count exceeds 5.
        Shared.writeInt(keyStateProvisAttempts, Shared.readInt(keyStateProvisAttempts, 0) + 1);
        Loading.cancelLoading();
        // aDialogRight only dismisses 4103, so the user stays on this screen.
        MyDialog.showAlertDialog(ProvisionActivity.this, 4103, getString(R.string.error_title_general),
                getString(R.string.error_invalid_reg_pw), getString(R.string.error_close), this);
    }

    private void trustEveryone() {
        try {
            // Uses the platform's default trust managers and hostname verification
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * matches() tests the whole string against the compiled pattern, not a substring.
     */
    public boolean emailValidation(String email) {
        emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();
    }
}
