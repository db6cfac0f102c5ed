/*
 * Shows the bundled FAQ page in a WebView and returns to the PIN screen when the accept button is
 * pressed. The page is loaded from faq_content.html in the app's assets and drawn on a white
 * background, with software rendering on API 14 and later. getFromAssets reads any asset into a
 * single string.
 */
package com.prinetro.infotoken;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class HelpActivity extends BaseActivity
{
    // Control related : -
    private Button          g_comIb_accept;
    private WebView         g_WvTncContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onBaseCreate(savedInstanceState, R.layout.activity_help);

        g_comIb_accept = (Button) findViewById(R.id.button_ok_helpactivity);
        g_comIb_accept.setOnClickListener(this);
        g_WvTncContent = (WebView) findViewById(R.id.wv_help);

        g_WvTncContent.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        g_WvTncContent.setHorizontalScrollBarEnabled(true);
        g_WvTncContent.loadUrl("file:///android_asset/faq_content.html");
        g_WvTncContent.getSettings().setJavaScriptEnabled(true);

        // Software layer rendering is applied only when the device runs API level 14 or higher.
        if (Build.VERSION.SDK_INT >= 14)
        {
            g_WvTncContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Reads the named asset line by line and joins the lines with no separator, so lines "a" and
     * "b" give "ab" and line breaks are lost. Any exception, such as a missing file, is printed,
     * and the method returns "".
     */
    public String getFromAssets(String fileName)
    {

        try
        {
            InputStreamReader inputReader       = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader    bufReader         = new BufferedReader(inputReader);

            String            line              = "";
            String            Result            = "";

            while ((line = bufReader.readLine()) != null) Result += line;

            return Result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View view)
    {
        if (isFastDoubleClick())
        {
            return;
        }

        if (g_comIb_accept == view)
        {
            // CLEAR_TOP removes activities above an existing InsertPinActivity in the task instead
            // of stacking another one. finish then drops this screen.
            Intent intent = new Intent(this, InsertPinActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            finish();
        }
        else
        {
            super.onClick(view);
        }
        // Runs after both branches, so every click that passes the double-click check also
        // triggers back navigation.
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPermissionGranted()
    {

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
