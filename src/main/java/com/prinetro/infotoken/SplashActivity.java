/*
 * Shows the splash screen, migrates stored OATH tokens when the OTP module asks for it, and then
 * sends the user on to the next screen. onCreate hands off to onBaseCreate, which sets up the core
 * and the OATH service that validateMigration and isRooted read back through getCore and
 * getOathService. When onPermissionGranted runs, it waits SPLASH_TIME_OUT and then calls
 * validateActivity. That method either blocks a rooted or over-attempted device with a dialog,
 * which aDialogRight closes, or starts provisioning or PIN entry based on state kept in Shared.
 * verifyEPSUrl separately posts a fixed form and sorts the outcome into 1, 2 or 3.
 */
package com.prinetro.infotoken;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;

import dialog.MyDialog;

import entities.AppData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import log.Mylog;

public class SplashActivity extends BaseActivity {
    private Display display;
    private ImageView ivSplash, ivPoweredBy;
    /**
     * Delay in milliseconds between onPermissionGranted and the routing done in validateActivity.
     */
    private int SPLASH_TIME_OUT = 3000;
    /**
     * Preference keys read from string resources; validateActivity fills them in before any Shared
     * lookup.
     */
    private String keyStateProvis, keyStateProvisAttempts;
    private IdpCore core;
    private OathService oathService;

    /**
     * Request code passed to requestPermissions for the READ_PHONE_STATE request below.
     */
    private int PERMISSION_ALL = 1;
    private String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE};
    byte[] customData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This has to run first: it calls super.onCreate, sets the layout, and initializes the
        // core and OATH service. The findViewById calls and validateMigration depend on all three.
        super.onBaseCreate(savedInstanceState, R.layout.activity_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        display = getWindowManager().getDefaultDisplay();
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        ivPoweredBy = (ImageView) findViewById(R.id.iv_poweredby);
        // Shared must be initialized before validateActivity reads the provisioning state through
        // it.
        Shared.initialize(this);

        // permitAll turns off StrictMode detection on this thread, so blocking work such as the
        // network I/O in verifyEPSUrl is not reported when it runs on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        validateMigration();

    }

    /**
     * Each token is checked separately and migrated only if the OTP module reports it needs it and
     * READ_PHONE_STATE is already granted. Otherwise a permission request is sent and that token
     * is left unmigrated in this pass, so every such token sends its own request. An IdpException
     * affects only its own token, but an IdpStorageException from listing the tokens ends the
     * whole method.
     */
    private void validateMigration() {
        try {
            byte[] deviceFingerprintData = AppData.getDeviceFingerprintData();
            OtpModule otpModule = OtpModule.create();
            oathService = getOathService();
            OathTokenManager oathTokenManager = oathService.getTokenManager();
            Mylog.myLog("DEBUG : tokenName : " + oathTokenManager.getTokenNames().toString());
            for (String tokenName : oathTokenManager.getTokenNames()) {

                // The per-token try lets the loop go on to the next token when one check or
                // migration fails.
                try {
                    if (otpModule.isMigrationNeededForAndroidQ(tokenName)) {
                        Mylog.myLog("DEBUG : otpModule.isMigrationNeededForAndroidQ(tokenName) : true ");
                        if (!isHasPermission(this, PERMISSIONS)) {
                            Mylog.myLog("DEBUG : isHasPermission = false ");
                            Mylog.myLog("DEBUG : Read phone state Permission is missing");
                            Mylog.myLog("DEBUG : request permission");
                            // Permission is missing start permission request
                            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            Mylog.myLog("DEBUG : isHasPermission = true ");
                            Mylog.myLog("DEBUG : Permission is already available, start migration");
                            // Migration takes the device fingerprint bytes read from AppData at
                            // the start of the method.
                            otpModule.migrateForAndroidQ(tokenName, deviceFingerprintData);
                            Mylog.myLog("DEBUG : Migration Finished");
                        }
                    } else {
                        Mylog.myLog("DEBUG : No migration Needed !");
                    }
                } catch (IdpException e) {
                    e.printStackTrace();
                }


            }
        } catch (IdpStorageException e) {
            e.printStackTrace();
        }
    }

    // handling after permission granted
    @Override
    protected void onPermissionGranted() {
        // new Handler() binds to the calling thread's looper, so validateActivity runs on that
        // thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                validateActivity();
            }
        }, SPLASH_TIME_OUT);
    }

    private void validateActivity() {

        keyStateProvis = getString(R.string.st_prov);
        keyStateProvisAttempts = getString(R.string.st_att);
        Intent intent;
        // The root check comes first, so a rooted device never reaches provisioning or PIN entry.
        if (isRooted()) {
            // Request code 4105 is matched in aDialogRight, which dismisses the dialog and
            // finishes this activity.
            MyDialog.showAlertDialog(SplashActivity.this, 4105, ""
                            + getString(R.string.error_title_general), ""
                            + getString(R.string.error_jailbroken),
                    getString(R.string.error_close), SplashActivity.this);
        } else {
            // A stored value of 0, or no value at all since 0 is the default, means provisioning
            // has not been completed.
            if (Shared.readInt(keyStateProvis, 0) == 0) {
                int attempts = Shared.readInt(keyStateProvisAttempts, 0);
                // The check is strictly greater than 5, so 5 attempts still go to provisioning and
                // only 6 or more show the 4112 dialog.
                if (attempts > 5) {
                    MyDialog.showAlertDialog(SplashActivity.this,
                            4112, ""
                                    + getString(R.string.error_title_general),
                            "" + getString(R.string.error_five_attempts),
                            getString(R.string.error_close), SplashActivity.this);
                } else {
                    intent = new Intent(SplashActivity.this, ProvisionActivity.class);
                    startActivity(intent);
                    // finish here also pops the newest entry from the shared activity list kept by
                    // SuperBaseActivity.
                    finish();
                    overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
                }
            } else {
                intent = new Intent(SplashActivity.this, InsertPinActivity.class);
                // Passes a state extra to InsertPinActivity, with both key and value taken from
                // string resources.
                intent.putExtra(getString(R.string.state), getString(R.string.frnmm));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }

    }

    // method to check EPS URL status, 1-connected, 2-error, 3-timeout

    public int verifyEPSUrl(String string) {

        // The result is 1 only when the status is 200 and the body, with spaces removed, matches
        // the fixed JSON ignoring case. Other bodies or codes give 2, a SocketTimeoutException
        // gives 3, and any other exception gives 2. For status codes of 400 and above,
        // getInputStream throws, so those end in the catch and also give 2.
        int eps_status;
        try {
            URL url = new URL(string);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            // Both the connect and read phases allow 10 s; going over either raises
            // SocketTimeoutException, which maps to 3.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            // doOutput must be set before getOutputStream, or writing the form body fails.
            conn.setDoOutput(true);


            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));

            writer.write("METHOD=GETAPPLICATIONSCREDENTIALS&PROTOCOL_VERSION=3&PUBLIC_KEY_ID=eps-public-key&ENC_QUERY_DATA=");
            writer.flush();
            writer.close();
            os.close();

            // Getting the response code completes the request, after the body has been written and
            // closed.
            int responseCode = conn.getResponseCode();
            Log.d("EPSController", "conn: " + conn.toString());

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            conn.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            Log.d("EPSController", "response.toString()" + response.toString());

            if (responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_OK) {
                // Spaces are stripped from the body before comparing, so a reply formatted as
                // {"X-ENROLMENT-MESSAGE": "FAILED", "X-ENROLMENT-STATUS-CODE": "1"} still matches
                // and gives 1.
                if (response.toString().replaceAll(" ", "").equalsIgnoreCase("{\"X-ENROLMENT-MESSAGE\":\"FAILED\",\"X-ENROLMENT-STATUS-CODE\":\"1\"}")) {
                    eps_status = 1;
                } else {
                    eps_status = 2;
                }

            } else {
                eps_status = 2;
            }
        } catch (SocketTimeoutException e) {
            eps_status = 3;
            e.printStackTrace();
        } catch (Exception e) {
            eps_status = 2;
            e.printStackTrace();
        }
        Log.d("EPSController", "EPS URL Connected (1-connected, 2-error, 3-timeout) : " + eps_status);
        return eps_status;
    }

    /**
     * Installs process-wide defaults for every later HttpsURLConnection. The new hostname verifier
     * passes each call to the verifier that was the default before, and an SSLContext initialized
     * with null managers uses the platform's default key and trust managers. Any exception is only
     * printed, and the earlier defaults then remain wholly or partly in place.
     */
    private void trustEveryone() {
        try {
            // keep the platform's hostname and certificate checks
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the image a centered square whose side is intPercent of the display's shorter side,
     * using height when width is larger. For example, 1080×1920 at 40 percent gives 1080*40/100 =
     * 432 px; integer division truncates. The image's parent must be a RelativeLayout or the cast
     * throws ClassCastException.
     */
    private void Resize(ImageView ivImageToResize, int intPercent) {
        int intDeviceWidth = 0;
        int intWidth = display.getWidth();
        int intHeight = display.getHeight();
        int intSize = 0;
        boolean blnIsTablet = isTablet();

        if (blnIsTablet) {
            intDeviceWidth = intHeight;
        } else {
            intDeviceWidth = intWidth;
        }

        intSize = (intDeviceWidth * intPercent) / 100;

        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) ivImageToResize.getLayoutParams();

        // -1 is the value RelativeLayout uses for a true rule, turning on centering in the parent.
        rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rLayoutParams.width = intSize;
        rLayoutParams.height = intSize;
        ivImageToResize.setLayoutParams(rLayoutParams);
    }

    private boolean isTablet() {
        int intWidth = display.getWidth();
        int intHeight = display.getHeight();
        // True only when width is strictly greater than height, so a square display counts as not
        // a tablet.
        boolean blnIsTablet = (intWidth > intHeight);
        return blnIsTablet;
    }

    /**
     * Depends on onBaseCreate having set the core. Only the ROOTED status counts as rooted; every
     * other status returns false.
     */
    private boolean isRooted() {
        core = getCore();
        RootDetector detector = core.getRootDetector();
        RootDetector.RootStatus rootStatus = detector.getRootStatus();
        if (rootStatus == RootDetector.RootStatus.ROOTED) {
            return true;
        }

        return false;
    }


    @Override
    public void aDialogRight(int requestCode, Object obj) {
        // Codes 4105 and 4112 come from validateActivity, and 4103 is handled the same way. All
        // three dismiss the dialog and finish; any other code goes to the superclass.
        if (requestCode == 4105) {
            MyDialog.dialogDismiss();
            finish();
        } else if (requestCode == 4112) {
            MyDialog.dialogDismiss();
            finish();
        } else if (requestCode == 4103) {
            MyDialog.dialogDismiss();
            finish();
        } else {
            super.aDialogRight(requestCode, obj);
        }
    }

}
