package com.prinetro.infotoken;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.prinetro.infotoken.qrscan.QRScanActivity;

import dialog.MyDialog;

import entities.AppData;

import factory.edittext.FaEditText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class URLActivity extends BaseActivity {

    private TextView mURLTextView;
    private EditText mURLEditText;
    private Button mURLSubmitButton;
    /**
     * Raw scanner extra; it stays null when the activity starts without extras.
     */
    private String strQrURL = null;
    /**
     * Milliseconds of the last accepted click. It starts at 0, so the first click always passes
     * the five-second test.
     */
    private long lastClickTime;
    private OathService oathService;
    private IdpCore core;

    /**
     * Returns true when the text fully matches the platform WEB_URL pattern. Failing that, it
     * returns true when URLUtil treats the text as a network URL and java.net.URL can parse it.
     * Null or empty input returns false before any matching.
     */
    public static boolean checkURL(CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Pattern patt = Patterns.WEB_URL;
        Matcher matcher = patt.matcher(url);
        boolean isURL = matcher.matches();
        if (!isURL) {
            // Appending "" turns the CharSequence into a String for URLUtil and URL.
            String urlString = url + "";

            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    new URL(urlString);
                    // A parse exception skips this assignment, so isURL stays false.
                    isURL = true;
                } catch (Exception e) {
                }
            }
        }

        return isURL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState, R.layout.activity_url);
        View view = findViewById(R.id.ll_activity_url);
        setupUI(view);

        getSupportActionBar().setTitle(getString(R.string.title));
        setType(0);

        // Allows the URL check to run its network request on the main thread
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mURLEditText = findViewById(R.id.et_url);
        // Passes 100 as the input length. The watcher and initFromScanner treat exactly 100
        // characters as a finished entry.
        FaEditText.setInputLen(mURLEditText, 100);
        mURLTextView = findViewById(R.id.tv_url);

        setTextView(mURLTextView);

        mURLSubmitButton = findViewById(R.id.url_button);
        // Submit starts disabled, and only the watcher or initFromScanner turns it on.
        mURLSubmitButton.setEnabled(false);
        mURLSubmitButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // This runs before the watcher is attached below, so its setText does not reach the
        // watcher. That is why initFromScanner repeats the same checks itself.
        initFromScanner(extras);

        if (!mURLEditText.hasFocus())
            mURLEditText.requestFocus();

        mURLEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // At exactly 100 characters the keyboard is hidden and submit is enabled, whatever
                // the prefix.
                if (mURLEditText.getText().toString().length() == 100) {
                    mURLEditText.setError(getString(R.string.url_done));
                    hideSoftKeyboard(URLActivity.this);
                    mURLSubmitButton.setEnabled(true);
                    return;
                }

                if (mURLEditText.getText().toString().startsWith("https://") || mURLEditText.getText().toString().startsWith("http://")) {
                    mURLEditText.setError(getString(R.string.url_done));
                    mURLSubmitButton.setEnabled(true);
                    return;
                }

                // Any other text, including an emptied field, disables submit again.
                mURLSubmitButton.setEnabled(false);
            }
        });
    }

    @Override
    protected void onPermissionGranted() {

    }


    /**
     * Reads the extra stored under the frqrs string resource. A null or empty value leaves the
     * field untouched and submit disabled.
     */
    private void initFromScanner(Bundle extras) {

        if (extras != null) {

            strQrURL = extras.getString(getString(R.string.frqrs));
            if (strQrURL != null && !strQrURL.equals("")) {
                mURLEditText.setText(strQrURL);

                if (mURLEditText.getText().toString().length() == 100) {
                    mURLEditText.setError(getString(R.string.url_done));
                    hideSoftKeyboard(URLActivity.this);
                    mURLSubmitButton.setEnabled(true);
                    return;
                }

                if (mURLEditText.getText().toString().startsWith("https://") || mURLEditText.getText().toString().startsWith("http://")) {
                    mURLEditText.setError(getString(R.string.url_done));
                    mURLSubmitButton.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * The title resource marks a segment between two occurrences of a token string. That segment
     * becomes a clickable span opening the scanner, and both markers are removed. Example: "Scan
     * #QR# here" with token "#" gives startIndex 6 and endIndex 8. The span covers "QR", then
     * deleting 8–9 and 5–6 leaves "Scan QR here" with the span still on "QR".
     */
    private void setTextView(TextView mURLTextView) {

        String strTitle = getString(R.string.url_floating_title);
        String strToken = getString(R.string.url_floating_title_token);

        int startIndex = strTitle.toString().indexOf(strToken) + strToken.length();
        int endIndex = strTitle.toString().indexOf(strToken, startIndex);

        // If the closing token is absent, endIndex is -1 and setText is skipped here.
        if (startIndex > -1 && endIndex > -1) {
            //Change the format
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strTitle);
            spannableStringBuilder.setSpan(new MyClickableSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The closing marker goes first so endIndex still points at it; deleting the opening
            // marker first would shift it by the token length.
            spannableStringBuilder.delete(endIndex, endIndex + strToken.length());
            spannableStringBuilder.delete(startIndex - strToken.length(), startIndex);
            mURLTextView.setText(spannableStringBuilder);
        }

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        mURLTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mURLTextView.setLinkTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Opens QRScanActivity with the same slide animation used for ProvisionActivity.
     */
    class MyClickableSpan extends ClickableSpan
    {
        @Override
        public void onClick(View widget) {
            Intent qrScanIntent = new Intent(URLActivity.this, QRScanActivity.class);
            URLActivity.this.startActivity(qrScanIntent);
            overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
        }
    }

    @Override
    public void onClick(View view) {

        // The debounce runs before the view test, so any click within five seconds of an accepted
        // one is dropped, including clicks meant for super.onClick.
        if (isButtonFastPressed())
            return;

        if (mURLSubmitButton == view) {

            // verifyEPSUrl waits for the network reply on the calling thread, here the UI thread,
            // which the StrictMode policy set in onCreate permits.
            if (verifyEPSUrl(mURLEditText.getText().toString())) {

                AppData.setStrURI(mURLEditText.getText().toString());
                Intent provision = new Intent(URLActivity.this, ProvisionActivity.class);
                startActivity(provision);
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            } else {

                MyDialog.showAlertDialog(URLActivity.this, 4103, getString(R.string.error_title_general), getString(R.string.url_error), getString(R.string.error_close), URLActivity.this);
            }
        } else
            super.onClick(view);
    }

    /**
     * Returns true when under 5000 ms have passed since the last accepted click. Only accepted
     * clicks move lastClickTime, so repeated taps do not extend the window. Example: accepted at
     * 10 000, a tap at 13 000 is rejected, and a tap at 15 000 is accepted.
     */
    public boolean isButtonFastPressed() {

        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < 5000)
            return true;
        else
            lastClickTime = curClickTime;
        return false;
    }



    public boolean verifyEPSUrl(String urlString){

        boolean isConnected = false;

        URL url = null;
        HttpsURLConnection conn;
        try {
            url = new URL(urlString);

            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(os, "UTF-8"));

            // The body is constant; ENC_QUERY_DATA is sent with no value.
            String strEncryptedQueryData = "METHOD=GETAPPLICATIONSCREDENTIALS&PROTOCOL_VERSION=3&PUBLIC_KEY_ID=eps-public-key&ENC_QUERY_DATA=";
            writer.write(strEncryptedQueryData);

            writer.flush();
            writer.close();
            os.close();

            // Reading the code completes the request. For error statuses, getInputStream below
            // throws, which ends in false.
            int responseCode = conn.getResponseCode();

            Log.d("EPSController", "conn: " + conn.toString());

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            Log.d("EPSController", "response.toString()" + response.toString());

            // A reachable enrolment server answers this empty request with a fixed failure message
            if ((responseCode == HttpURLConnection.HTTP_OK || responseCode == 200) && response.toString().replaceAll(" ", "").equalsIgnoreCase("{\"X-ENROLMENT-MESSAGE\":\"FAILED\",\"X-ENROLMENT-STATUS-CODE\":\"1\"}")) {
                isConnected = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("EPSController", "EPS URL Connected: " + isConnected);
        return isConnected;
    }


    private void trustEveryone() {
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
