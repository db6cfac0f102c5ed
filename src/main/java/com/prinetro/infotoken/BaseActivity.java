/*
 * Provides the shared behaviour of the app's screens: a centred logo in the action bar, a
 * permission check at creation, menu navigation to the PIN-change, token-erase and help screens,
 * keyboard helpers, and a password manager session tied to resume and pause. The permission flow
 * runs from onBaseCreate either straight to onPermissionGranted or to a system request whose
 * answer arrives in onRequestPermissionsResult. Denied permissions are kept in aryLstPermission so
 * that the dialog with key 4114 can ask for them again. Subclasses override onPermissionGranted
 * and set a type that the menu handler reads so it does not reopen the current screen.
 */
package com.prinetro.infotoken;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import dialog.IMyDialog;
import dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import loading.ILoadingTimerListener;
import loading.Loading;

import log.Mylog;

public abstract class BaseActivity extends SuperBaseActivity implements ILoadingTimerListener, IMyDialog {

    /**
     * Request code sent with every permission request here; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    private int PERMISSION_ALL = 1;
    /**
     * Checked together at creation; if any one is missing, the whole array is requested.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
            ,Manifest.permission.USE_FINGERPRINT
    };
    /**
     * Permissions denied in the latest result, refilled by validatePermission and requested again
     * from aDialogRight.
     */
    private List<String> aryLstPermission = new ArrayList<String>();
    /**
     * Reset to true at the start of each result check and set to false when any permission is
     * denied.
     */
    private boolean granted = true;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState, int layoutId) {
        super.onBaseCreate(savedInstanceState, layoutId);
        // Home button and title are hidden so the action bar shows the inflated logo view instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (findViewById(android.R.id.home) != null)
            findViewById(android.R.id.home).setVisibility(View.GONE);
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.toolbar_logo, null);
        // WRAP_CONTENT with Gravity.CENTER keeps the logo at its natural size in the middle of the
        // bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(mCustomView, layoutParams);

        // With every permission held, onPermissionGranted runs at once; otherwise it waits for the
        // user's answer in onRequestPermissionsResult.
        if (!isHasPermission(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            onPermissionGranted();
        }
    }

    /**
     * Each of the three menu entries opens its screen unless getType shows the current screen is
     * already that one; for example, ChangePinActivity2 sets type 3, so change PIN does nothing
     * there. The current activity finishes after the launch except when its type is 4. True is
     * returned even when nothing opens, so the item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.change_pin) {
            if (this.getType() != 2 && this.getType() != 3) {
                gSP_intent = new Intent(BaseActivity.this, ChangePinActivity2.class);
                startActivity(gSP_intent);
                if (this.getType() != 4) finish();
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            }
            return true;
        } else if (itemId == R.id.erase_token) {
            if (this.getType() != 5) {
                gSP_intent = new Intent(BaseActivity.this, EraseTokenActivity.class);
                startActivity(gSP_intent);
                if (this.getType() != 4) finish();
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            }
            return true;
        } else if (itemId == R.id.help_faq) {
            if (this.getType() != 8) {
                gSP_intent = new Intent(BaseActivity.this, HelpActivity.class);
                startActivity(gSP_intent);
                if (this.getType() != 4) finish();
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    private boolean isSupportFingerPrint() {
        BiometricAuthService mAuthService = BiometricAuthService.create(AuthenticationModule.create());
        mAuthService.canAuthenticate();
        return true;
    }

    /**
     * Walks the view tree depth first, giving every non-EditText view a touch listener that hides
     * the keyboard. The listener returns false so the view still handles the touch itself. Call it
     * on the root after the layout is set, because children added later get no listener.
     */
    public void setupUI(final View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * When no view has focus, getCurrentFocus returns null, the resulting exception is caught and
     * the call does nothing; being static, it can be used with any activity.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Toggles with SHOW_FORCED rather than only showing, and like the hide helpers it does nothing
     * when no view has focus.
     */
    public void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.toggleSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.SHOW_FORCED,
                    0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Cancels the loading indicator, then gives the calling thread a Looper so a Toast can be
     * shown from it; Looper.loop then keeps that thread in its message loop.
     */
    @Override
    public void onLoadingTimerOut() {
        Loading.cancelLoading();
        Looper.prepare();
        Toast.makeText(this, "Loading Time out.", Toast.LENGTH_LONG).show();
        Looper.loop();
    }

    @Override
    public void aDialogLeft(int keyDialog, Object obj) {
    }

    public void aDialogMid(int keyDialog, Object obj) {}

    /**
     * Keys 4103 and 4113 only dismiss the dialog. Key 4114 is the denied-permission dialog from
     * validatePermission: if the system would show a rationale for any stored denied permission,
     * all of them are requested again; if none would, the screen proceeds through
     * onPermissionGranted anyway. Below Android M, 4114 only dismisses.
     */
    @Override
    public void aDialogRight(int keyDialog, Object obj) {
        if (keyDialog == 4103) {
            MyDialog.dialogDismiss();
        } else if (keyDialog == 4113) {
            MyDialog.dialogDismiss();
        } else if (keyDialog == 4114) {
            MyDialog.dialogDismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean shouldShowRequest = false;
                for (int i = 0; i < aryLstPermission.size(); i++) {
                    String permission = aryLstPermission.get(i);
                    boolean shouldShow = shouldShowRequestPermissionRationale(permission);
                    if (shouldShow) {
                        shouldShowRequest = true;
                    }
                }
                if (shouldShowRequest) {
                    ActivityCompat.requestPermissions(this, aryLstPermission.toArray(new String[aryLstPermission.size()]), PERMISSION_ALL);
                } else {
                    onPermissionGranted();
                }
            }
        }
    }

    /**
     * True below Android 9, API level 28.
     */
    protected boolean isUsingDeprecatedBiometricSDK() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    /**
     * Opens the password manager session each time the screen comes forward, skipping login when a
     * session is already active; failures are only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getCore() != null) {
            try {
                PasswordManager mPasswordManager = getCore().getPasswordManager();
                if (!mPasswordManager.isLoggedIn()) {
                    mPasswordManager.login();
                }
            } catch (PasswordManagerException e) {
                Mylog.myLogError(e.getMessage());
            }
        }
    }
    /**
     * Logs out whenever the screen leaves the foreground, so onResume must log in again when the
     * user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (getCore() != null) {
            try {
                PasswordManager mPasswordManager = getCore().getPasswordManager();
                mPasswordManager.logout();
            } catch (PasswordManagerException e) {
                Mylog.myLogError(e.getMessage());
            }
        }
    }

    /**
     * Drops the stored activity list and starts the app's launch intent with
     * FLAG_ACTIVITY_CLEAR_TOP and no transition animation; this activity is not finished here.
     */
    public synchronized void restartApp() {
        gP_lstStoreActivity = null;
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean isHasPermission(Context context, String... permissions) {
        return hasPermissions(context,permissions);
    }

    /**
     * Returns true below Android M, or when context or permissions is null, because no runtime
     * check is made then; otherwise returns false at the first permission not granted. An empty
     * array gives true.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_ALL) {
            validatePermission(permissions, grantResults);
        }
    }

    /**
     * Each entry not granted is added to aryLstPermission and makes granted false. For example, if
     * the user denies only READ_PHONE_STATE, the list holds that one name and dialog 4114 offers
     * to ask again. An empty result array goes straight to onPermissionGranted.
     */
    private void validatePermission(String[] permissions, int[] grantResults) {
        granted = true;
        aryLstPermission.clear();
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean shouldShowRequest = shouldShowRequestPermissionRationale(permissions[i]);
                        if (shouldShowRequest) {
                            granted = false;
                        } else {
                            granted = false;
                        }
                    }
                    String permission = permissions[i];
                    aryLstPermission.add(permission);
                }
            }
            if (granted) {
                onPermissionGranted();
            } else {
                MyDialog.showAlertDialog(this, 4114, getString(R.string.error_title_general),
                        getString(R.string.error_permission_not_granted), getString(R.string.error_granted_permission), this);
            }
        } else {
            onPermissionGranted();
        }

    }
}
