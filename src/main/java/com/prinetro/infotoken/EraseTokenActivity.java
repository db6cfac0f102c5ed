/*
 * Wipes the stored OATH tokens and calls Shared.clear, then sends the user to provisioning.
 * Pressing the erase button, or the right button of a type 4113 dialog, runs the same three steps:
 * clear Shared, remove every token the token manager lists, and show a completion alert of type
 * 4097. The right button of that alert opens ProvisionActivity and calls atClearActivity. The
 * cancel button only finishes the screen, and unhandled clicks and dialog types go to
 * BaseActivity.
 */
package com.prinetro.infotoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;

import dialog.MyDialog;

import log.Mylog;

public class EraseTokenActivity extends BaseActivity implements View.OnClickListener
{
    private Button          mBtnEraseToken;
    private Button          mBtnCancel;
    private OathService oathService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onBaseCreate(savedInstanceState, R.layout.activity_erase_token);
        setupUI(findViewById(R.id.ll_activity_erase_token));

        getSupportActionBar().setTitle(getString(R.string.title));

        setType(5);

        mBtnEraseToken = (Button) findViewById(R.id.erase_token_button);
        mBtnCancel = (Button) findViewById(R.id.cancel_button);

        mBtnEraseToken.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Ignores taps that BaseActivity's isFastDoubleClick flags, so one press cannot erase and
        // raise the alert twice.
        if (isFastDoubleClick())
        {
            return;
        }

        if (mBtnEraseToken == view)
        {
            // Shared is cleared before the tokens are removed. erasingToken catches its own
            // errors, so the completion alert appears whatever it actually removed.
            Shared.clear(this);
            erasingToken();
            MyDialog.showAlertDialog(this,4097, getString(R.string.general_alert), getString(R.string.erase_token_complete),getString(R.string.btn_ok),this);
        }
        else if(mBtnCancel == view)
        {
            finish();
        }
        else
        {
            super.onClick(view);
        }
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
        // Type 4113 dismisses the dialog and then repeats the erase button's steps. The left
        // button of the same type only dismisses.
        if(type == 4113)
        {
            MyDialog.dialogDismiss();
            Shared.clear(this);
            erasingToken();
            MyDialog.showAlertDialog(this,4097, getString(R.string.general_alert), getString(R.string.erase_token_complete),getString(R.string.btn_ok),this);
        }
        else if(type == 4097)
        {
            // Reached from the OK button of the completion alert, once the tokens are gone.
            startActivity(new Intent(this, ProvisionActivity.class));
            overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            atClearActivity();
        }
        else
        {
            super.aDialogRight(type,object);
        }
    }

    @Override
    public void aDialogLeft(int type, Object object)
    {
        if( type == 4113 )
        {
            MyDialog.dialogDismiss();
        }
        else
        {
            super.aDialogLeft(type,object);
        }
    }

    /**
     * Gets the token manager from the OathService and calls removeToken for each name it returns.
     * An IdpException from either call is logged and ends the loop, so names after the failing one
     * stay stored and the caller is not told.
     */
    private void erasingToken(){

        OathTokenManager tokenManager;

        oathService = getOathService();

        try {

            tokenManager = oathService.getTokenManager();

            for (String name : tokenManager.getTokenNames()) {
                tokenManager.removeToken(name);
            }

        } catch (IdpException e) {

            Mylog.myLogError(e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    protected void onPermissionGranted()
    {
    }
}
