/*
 * Lets the user replace the PIN that protects every stored soft OATH token. The three PIN fields
 * unlock in order: existing, new, retype. Each is enabled only once the one before it holds
 * exactly intMaxPinLen digits, and shortening a field clears and disables every field after it.
 * Pressing Done on the retype field compares the two new entries; if they match, changePIN builds
 * a rule-checked PinAuthInput for the old and new PIN and applies the change to each token.
 * Mismatches and PIN rule failures show dialog 4104, which resets the new-PIN fields, and success
 * shows dialog 4098, which leaves the screen.
 */
package com.prinetro.infotoken;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleException;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleIdentical;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRulePalindrome;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleSeries;
import com.welrotec.idp.mobile.authentication.mode.pin.PinRuleUniform;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import dialog.MyDialog;

import entities.AppData;

import factory.edittext.FaEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import log.Mylog;

public class ChangePinActivity2 extends BaseActivity {
    private EditText mExistingPin;
    private EditText mNewPin;
    private EditText mRetypeNewPin;
    /**
     * Set from getOathService each time changePIN runs.
     */
    private OathService oathService;
    /**
     * Exact length a field must reach before the next one unlocks; it is also passed to
     * FaEditText.setInputLen for every field.
     */
    private int intMaxPinLen = 8;
    /**
     * Existing PIN captured when Done is pressed on the retype field.
     */
    private String existingPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Goes through onBaseCreate with this layout id, so the base action bar logo and
        // permission check run for this screen.
        super.onBaseCreate(savedInstanceState, R.layout.activity_change_pin_2);
        getSupportActionBar().setTitle(getString(R.string.title));
        // Type 3 makes the base menu handler ignore the change-PIN entry while this screen is
        // open.
        this.setType(3);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The private setupUI() fetches the fields and is separate from the base setupUI(View); it
        // must run before setupEditTextListener, which uses those fields.
        setupUI();
        setupEditTextListener();
        // The warning uses key 4113, which aDialogRight here passes to the base handler to
        // dismiss.
        MyDialog.showAlertDialog(this, 4113,
                getString(R.string.general_alert),
                getString(R.string.change_pin_message_warning),
                getString(R.string.btn_ok), this);
    }

    private void setupUI() {
        mExistingPin = (EditText) findViewById(R.id.et_existing_pin);
        mNewPin = (EditText) findViewById(R.id.et_new_pin);
        mRetypeNewPin = (EditText) findViewById(R.id.et_new_pin_retype);

        initializeSoftKeyboardKey(mExistingPin);
        initializeSoftKeyboardKey(mNewPin);
        initializeSoftKeyboardKey(mRetypeNewPin);

        // At first only the existing-PIN field accepts input; the watchers enable the others.
        mNewPin.setEnabled(false);
        mRetypeNewPin.setEnabled(false);

        if (!mExistingPin.hasFocus()) {
            mExistingPin.requestFocus();
        }
    }

    private void setupEditTextListener() {
        mExistingPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reaching exactly intMaxPinLen switches this field to Next handling and enables
                // the new-PIN field; setError is used to show the guidance text.
                if (mExistingPin.getText().toString().length() == intMaxPinLen) {
                    mExistingPin.setError(getString(R.string.existing_pin_next));
                    mExistingPin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mExistingPin.setKeyListener(FaEditText.setNumberEditText());
                    mExistingPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setupSoftKeyboardKeyNext(mExistingPin, mNewPin, getString(R.string.existing_pin_hint));
                    mNewPin.setEnabled(true);
                } else {
                    // Below full length the field goes back to blocking keyboard actions, and
                    // clearing mNewPin fires its own watcher, which clears and disables the retype
                    // field. For example, deleting one digit from a full existing PIN leaves 7
                    // characters, empties the new PIN to length 0 and so empties and disables the
                    // retype field too.
                    initializeSoftKeyboardKey(mExistingPin);
                    mNewPin.setText("");
                    mNewPin.setEnabled(false);
                }
            }
        });

        mNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same step for the new PIN: full length enables the retype field, and the
                // Next key moves focus there.
                if (mNewPin.getText().toString().length() == intMaxPinLen) {
                    mNewPin.setError(getString(R.string.new_pin_next));
                    mNewPin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mNewPin.setKeyListener(FaEditText.setNumberEditText());
                    mNewPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setupSoftKeyboardKeyNext(mNewPin, mRetypeNewPin, getString(R.string.new_pin_hint));
                    mRetypeNewPin.setEnabled(true);
                } else {
                    // Shortening the new PIN empties and disables the retype field, so no earlier
                    // confirmation stays behind.
                    initializeSoftKeyboardKey(mNewPin);
                    mRetypeNewPin.setText("");
                    mRetypeNewPin.setEnabled(false);
                }
            }
        });

        mRetypeNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full retype field gets Done handling, which runs the comparison and the PIN
                // change.
                if (mRetypeNewPin.getText().toString().length() == intMaxPinLen) {
                    mRetypeNewPin.setError(getString(R.string.retype_new_pin_done));
                    mRetypeNewPin.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mRetypeNewPin.setKeyListener(FaEditText.setNumberEditText());
                    mRetypeNewPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setupSoftKeyboardKeyDone(mExistingPin, mNewPin, mRetypeNewPin);
                } else {
                    // Any shorter retype entry goes back to blocking Done.
                    initializeSoftKeyboardKey(mRetypeNewPin);
                }
            }
        });
    }

    /**
     * Sets numeric, masked input whose length goes to FaEditText.setInputLen, plus a listener that
     * consumes Enter, IME_ACTION_NONE and IME_ACTION_NEXT, so no keyboard action moves focus or
     * submits before the field is full. Because && binds tighter than ||, Enter is matched only
     * when event is non-null, while the action checks apply whatever event is.
     */
    private void initializeSoftKeyboardKey(EditText mEditText) {
        mEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        mEditText.setKeyListener(FaEditText.setNumberEditText());
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        FaEditText.setInputLen(mEditText, intMaxPinLen);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NONE) {
                    return true;
                }
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the field's action listener: Enter or Next enables et2, moves focus to it and shows
     * HelperDone on et1 through setError.
     */
    private void setupSoftKeyboardKeyNext(final EditText et1, final EditText et2, final String HelperDone) {
        et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT) {
                    et2.setEnabled(true);
                    et1.clearFocus();
                    et2.requestFocus();
                    et1.setError(HelperDone);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only et3 gets a listener; et1 and et2 are read when Done or Enter fires, and it returns true
     * only for those keys. On a mismatch, clearing et2 and et3 fires their watchers, which put the
     * blocking listener back on et3 until it is full again.
     */
    private void setupSoftKeyboardKeyDone(final EditText et1, final EditText et2, final EditText et3) {
        et3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isPressEnter = false;
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    existingPass = et1.getText().toString();
                    if (validateInput(et2.getText().toString(), et3.getText().toString())) {
                        String NEWPASS = et2.getText().toString();
                        changePIN(existingPass, NEWPASS);
                    } else {
                        MyDialog.showAlertDialog(ChangePinActivity2.this, 4104, getString(R.string.error_title_general),
                                getString(R.string.change_pin_not_same_error), getString(R.string.error_close), ChangePinActivity2.this);
                        et2.setText("");
                        et2.requestFocus();
                        et3.setText("");
                        et3.setEnabled(false);
                    }
                    isPressEnter = true;
                }
                return isPressEnter;
            }
        });
    }

    /**
     * Exact string comparison: "12345678" against "12345678" passes, while "12345678" against
     * "12345687" fails.
     */
    private boolean validateInput(String newPass, String retypePass) {
        if (newPass.equals(retypePass)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when the stored st_prov value is 1; with nothing stored, the
        // default 0 gives no menu.
        if (Shared.readInt(getString(R.string.st_prov), 0) == 1) {
            MenuInflater mInflater = getMenuInflater();
            mInflater.inflate(R.menu.option_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Left empty, so a permission grant triggers nothing extra on this screen.
     */
    @Override
    protected void onPermissionGranted() {

    }

    /**
     * Both inputs are built before any token is touched, so an exception there leaves every token
     * unchanged. Each token name is loaded with the device fingerprint data and cast to
     * SoftOathToken. onSuccess runs after each token's change, so with no stored tokens no dialog
     * appears, and if a later token fails, tokens before it already have the new PIN.
     */
    private void changePIN(String existingPass, String newPass) {
        try {
            PinAuthInput pinAuthInput1 = getPINAuthInput(existingPass);
            PinAuthInput pinAuthInput2 = getPINAuthInput(newPass);
            byte[] deviceFingerprintData = AppData.getDeviceFingerprintData();
            // oath service
            oathService = getOathService();
            Set<String> oathToken = oathService.getTokenManager().getTokenNames();
            for (String token : oathToken) {
                OathToken oathToken3 = oathService.getTokenManager().getToken(token, deviceFingerprintData);
                SoftOathToken softToken = (SoftOathToken) oathToken3;
                softToken.changePin(pinAuthInput1, pinAuthInput2);
                onSuccess();
            }
        } catch (PinRuleException e) {
            // The offending rule is matched by equals against a fresh instance of each of the four
            // rule types; any other rule gets the general message.
            PinRule offendingPinRule = e.getOffendingPinRule();
            Mylog.myLogError(e.getOffendingPinRule() + " - " + e.getMessage().toString());
            String errorMsg = null;

            PinRule PinRuleUniform = new PinRuleUniform();
            PinRule PinRulePalindrome = new PinRulePalindrome();
            PinRule PinRuleIdentical = new PinRuleIdentical();
            PinRule PinRuleSeries = new PinRuleSeries();

            if (PinRuleUniform.equals(offendingPinRule)) {
                errorMsg = getString(R.string.change_pin_uniform_error);
            } else if (PinRulePalindrome.equals(offendingPinRule)) {
                errorMsg = getString(R.string.change_pin_palindrome_error);
            } else if (PinRuleIdentical.equals(offendingPinRule)) {
                errorMsg = getString(R.string.change_pin_identical_error);
            } else if (PinRuleSeries.equals(offendingPinRule)) {
                errorMsg = getString(R.string.change_pin_series_error);
            } else {
                errorMsg = getString(R.string.change_pin_general_error);
            }

            MyDialog.showAlertDialog(ChangePinActivity2.this,
                    4104,
                    getString(R.string.error_title_general), errorMsg, getString(R.string.error_close), ChangePinActivity2.this);
        } catch (IdpException e) {
            // An IdpException is only logged, and the user sees no dialog.
            Mylog.myLogError(e.getMessage().toString());
        }
    }

    /**
     * Registers the four rules through the static setPinValidationRules before createAuthInput, so
     * the input is built under them; the rule list is rebuilt on every call.
     */
    private PinAuthInput getPINAuthInput(final String pin) {
        List<PinRule> pinRules = new ArrayList<PinRule>();
        PinRuleIdentical pinRuleIdentical = new PinRuleIdentical();
        pinRules.add(pinRuleIdentical);

        PinRuleUniform pinRuleUniform = new PinRuleUniform();
        pinRules.add(pinRuleUniform);

        PinRuleSeries pinRuleSeries = new PinRuleSeries();
        pinRules.add(pinRuleSeries);

        PinRulePalindrome pinRulePalindrome = new PinRulePalindrome();
        pinRules.add(pinRulePalindrome);
        PinAuthService pinAuthService = PinAuthService.create(AuthenticationModule.create());
        PinAuthService.setPinValidationRules(pinRules);
        return pinAuthService.createAuthInput(pin);
    }

    /**
     * Hides the keyboard and stops the window from forcing it open again before the success dialog
     * with key 4098 appears.
     */
    private void onSuccess() {
        hideSoftKeyboard();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        MyDialog.showAlertDialog(this, 4098,
                getString(R.string.change_pin_title_success),
                getString(R.string.change_pin_message_success), getString(R.string.btn_ok),
                this);
    }


    /**
     * Key 4104 resets the new-PIN fields after an error and reopens the keyboard; clearing mNewPin
     * also runs through its watcher. Key 4098 runs atAfterChangePin and then the back action to
     * leave the screen. Other keys, such as the 4113 warning, go to the base handler.
     */
    @Override
    public void aDialogRight(int keyDialog, Object obj) {
        if (keyDialog == 4104) {
            mNewPin.setText("");
            mNewPin.requestFocus();
            mRetypeNewPin.setText("");
            mRetypeNewPin.setEnabled(false);
            MyDialog.dialogDismiss();
            showSoftKeyboard();
        } else if (keyDialog == 4098) {
            MyDialog.dialogDismiss();
            atAfterChangePin();
            super.onBackPressed();
        } else {
            super.aDialogRight(keyDialog, obj);
        }
    }
}
