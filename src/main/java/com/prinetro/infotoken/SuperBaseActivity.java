/*
 * Base for the app's activities, keeping a static list of live activities in creation order, each
 * tagged with an integer type. Subclasses call onBaseCreate from onCreate. It registers the
 * activity, sets the layout, points java.io.tmpdir at a private directory, and prepares the
 * security core, password manager login and OATH service. finish pops the newest list entry.
 * backScreen finishes entries by type and closeApp presses back on each, both walking the list
 * from newest to oldest.
 */
package com.prinetro.infotoken;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;

import java.util.ArrayList;

import loading.Loading;

import log.Mylog;

@SuppressWarnings("Duplicates")
public abstract class SuperBaseActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Static and shared by every activity in the process. onBaseCreate appends each new instance,
	 * and backScreen and closeApp cast the entries back to SuperBaseActivity.
	 */
	public static ArrayList<Object> gP_lstStoreActivity = new ArrayList<>(); 
	
	/**
	 * Type tags compared with gSP_intType in backScreen. The default type is 0, so an activity
	 * that never calls setType counts as AC_TYPE_URL.
	 */
	protected final int AC_TYPE_URL = 0;
	protected final int AC_TYPE_PROVIS = 1;
	protected final int AC_TYPE_EX_PIN = 2;
	protected final int AC_TYPE_NEW_PIN = 3;
	protected final int AC_TYPE_MAIN_MENU = 4;
	protected final int AC_TYPE_ERASE_TOKEN = 5;
	protected final int AC_TYPE_OTP = 6;
	protected final int AC_TYPE_ACTIVATE_FP_MODE = 7;
	protected final int AC_HELP = 8;

	public Handler gSP_handler = null;
	public Bundle gSP_bundle = null;
	public Intent gSP_intent = null;
	public int gSP_intType = 0;
	private IdpCore core = null;
	private OathService oathService;

	protected void onBaseCreate(Bundle b, int intLayOut)  {
		super.onCreate(b);
		gSP_bundle = getIntent().getExtras();
		// The Handler binds to the thread running onBaseCreate, so invokeGUIThread posts to that
		// thread.
		gSP_handler = new Handler();
		if (gP_lstStoreActivity == null) {
			gP_lstStoreActivity = new ArrayList<>();
		}
		//Add current activity into list
		gP_lstStoreActivity.add(this);
		Mylog.myLog("gP_lstStoreActivity create : " + gP_lstStoreActivity);
		Mylog.myLog("gP_lstStoreActivity size : " + gP_lstStoreActivity.size());
		gSP_intType = 0;
		setContentView(intLayOut);
		Loading.cancelLoading();

		// Mode 0 is MODE_PRIVATE. The tmpdir property is set for the whole process and affects
		// later temp-file creation everywhere.
		String tmpdir = getDir("files", 0).getPath();
		System.setProperty("java.io.tmpdir", tmpdir);
		// security core initialization
		if (core == null) {
			// The context holder is set before the core is configured or fetched.
			ApplicationContextHolder.setContext(this);

			if (!IdpCore.isConfigured()) {
				IdpCore.configureSecureLog(null);
				core = IdpCore.configure(new OtpConfiguration.Builder()
						.setRootPolicy(OtpConfiguration.TokenRootPolicy.FAIL)
						.build());
			} else {
				core = IdpCore.getInstance();
			}
			// set the password manager
			try {
				PasswordManager passmgr = core.getPasswordManager();

				// Login happens only when the password manager is not already logged in. A
				// PasswordManagerException is logged and setup still goes on to create the OATH
				// service.
				if (!passmgr.isLoggedIn()) {
					passmgr.login();
				}
			} catch (PasswordManagerException ex) {
				Mylog.myLogError(ex.getMessage());
				ex.printStackTrace();
			}
			oathService = OathService.create(OtpModule.create());
		}
		
	}

	protected IdpCore getCore(){
		return core;
	}
	/**
	 * Returns null until onBaseCreate has run.
	 */
	protected OathService getOathService(){
		return oathService;
	}
	public void setType(int type) {
		this.gSP_intType = type;
	}

	public int getType() {
		return gSP_intType;
	}


	public void invokeGUIThread(Runnable runnable) {
		gSP_handler.post(runnable);
	}

	public void invokeGUIThread(Runnable runnable, long delayMillis) {
		gSP_handler.postDelayed(runnable, delayMillis);
	}

	protected void atAfterProvision() {
		backScreen(new int[] { AC_TYPE_URL, AC_TYPE_PROVIS });
	}

	protected void atAfterScanQR() {
		backScreen(new int[] { AC_TYPE_URL });
	}

	protected void atAfterChangePinFirst() {
		backScreen(new int[] { AC_TYPE_EX_PIN, AC_TYPE_NEW_PIN });
	}

	protected void atAfterChangePin() {
		backScreen(new int[] { AC_TYPE_EX_PIN });
	}

	protected void atClearActivity() {
		backScreen(new int[] { AC_TYPE_MAIN_MENU, AC_TYPE_ERASE_TOKEN });
	}

	protected void atClearAllActivity() {
		backScreen(new int[] { AC_TYPE_URL, AC_TYPE_PROVIS, AC_TYPE_EX_PIN, AC_TYPE_NEW_PIN, AC_TYPE_MAIN_MENU,
				AC_TYPE_ERASE_TOKEN, AC_TYPE_OTP, AC_TYPE_ACTIVATE_FP_MODE, AC_HELP });
	}

	private static long lastClickTime = 0;
	/**
	 * lastClickTime is static, so every activity shares it. Only an accepted click updates it:
	 * clicks at 1000, 1300 and 1500 ms return false, true and false, since 1300-1000 < 400 but
	 * 1500-1000 ≥ 400.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 400) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public synchronized void onBackPressed() {
		boolean isAnim = false;
		// The size is read before finish pops an entry, so the animation plays only when another
		// tracked activity remains behind this one.
		if(gP_lstStoreActivity.size()>1) isAnim=true;
		finish();
		if (isAnim) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public synchronized void finish() {
		// This removes the newest entry in the list, which is not looked up by identity with this
		// activity.
		if (gP_lstStoreActivity != null && gP_lstStoreActivity.size() > 0) {
			int len = gP_lstStoreActivity.size() - 1;
			gP_lstStoreActivity.remove(len);

		}
		if (gP_lstStoreActivity != null) {
			
			Mylog.myLog("gP_lstStoreActivity :" + gP_lstStoreActivity.size());
			Mylog.myLog("gP_lstStoreActivity :" + gP_lstStoreActivity);
			
		}
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The size is captured once, and onBackPressed runs on each entry from newest to oldest. Each
	 * call leads to finish, which pops one entry.
	 */
	public synchronized void closeApp() {
		if (gP_lstStoreActivity != null) {
			
			int len = gP_lstStoreActivity.size();
			
			for (int i = 0; i < len; i++) {
				SuperBaseActivity base = (SuperBaseActivity) gP_lstStoreActivity
						.get(len - (i + 1));
				Mylog.myLog("gP_lstStoreActivity :" + base.getClass().getName());
				base.onBackPressed();
			}
		}
	}

	/**
	 * Walks from the newest entry to the oldest using the size taken at the start and finishes
	 * every activity whose type is in intType.
	 */
	private synchronized void backScreen(int[] intType) {
		if (gP_lstStoreActivity != null) {
			int len = gP_lstStoreActivity.size();
			Mylog.myLog("gP_lstStoreActivity Len:" + len);
			for (int i = 0; i < len; i++) {
				SuperBaseActivity base = (SuperBaseActivity) SuperBaseActivity.gP_lstStoreActivity
						.get(len - (i + 1));
				Mylog.myLog("gP_lstStoreActivity :" + base.getClass().getName());
				for (int j = 0; j < intType.length; j++) {
					if (base.getType() == intType[j]) {
						Mylog.myLog("gP_lstStoreActivity finish:" + base.getClass().getName());
						base.finish();
					}
				}
			}
			if (gP_lstStoreActivity != null) {
				Mylog.myLog("gP_lstStoreActivity :" + gP_lstStoreActivity.size());
				Mylog.myLog("gP_lstStoreActivity :" + gP_lstStoreActivity);
			}
		}
	}

	protected abstract void onPermissionGranted();

	protected boolean isHasPermission(Context context, String... permissions) {
		return hasPermissions(context, permissions);
	}

	private boolean hasPermissions(Context context, String... permissions) {
		// Before Android M, or when context or permissions is null, this returns true without
		// checking. An empty array also returns true.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {

			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;

	}
}
