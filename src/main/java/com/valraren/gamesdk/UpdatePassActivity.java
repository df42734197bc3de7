/*
 * Runs as a floating window that lets touches outside it reach whatever lies behind. onCreate
 * picks the theme, orientation and window size from AppUtils' device type and the current
 * orientation. Then, on a fresh start only, it adds the fragment with the launching intent's
 * extras as its arguments. onConfigurationChanged later repeats only the sizing step and leaves
 * the fragment in place.
 */
package com.valraren.gamesdk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ForgotPasswordFragment2;
import unnamed.AppUtils;

/**
 * Hosts ForgotPasswordFragment2 in the activity_authen layout, with the shared phone and tablet window
 * sizing.
 */
public class UpdatePassActivity extends FragmentActivity {

	/**
	 * Pixel height of the default display at the last create or configuration change; only the
	 * sizing arithmetic reads it.
	 */
	private int screenHeight;

	/**
	 * Compared with "phone" and "tablet10"; null or any other value takes the final branch.
	 */
	private String deviceType;

	private int screenWidth;

	private DisplayMetrics displayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(  
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,   
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);  
		deviceType = AppUtils.getDeviceType(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Requested before setContentView, which must follow any window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A phone gets PhoneTheme and a portrait lock with no setLayout call. Other device classes
		// take fractions of the display: a non-"tablet10" screen at 1080x1920 portrait gets
		// 720x1280, and at 1920x1080 landscape it gets 768x1030, just 50 px short of full height.
		if (TextUtils.equals(deviceType, "phone")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			UpdatePassActivity.super.setTheme(R.style.PhoneTheme);
			setContentView(R.layout.activity_authen);
		} else if (TextUtils.equals(deviceType, "tablet10")) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.activity_authen);
			    getWindow().setLayout(screenWidth / 2,
	                    screenHeight / 3);
			} else {
				setContentView(R.layout.activity_authen);
	            getWindow().setLayout(screenWidth / 3,
	                    screenHeight * 2 / 3);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.activity_authen);
	            getWindow().setLayout(screenWidth * 2
	                    / 3, screenHeight * 2 / 3);
			} else {
				setContentView(R.layout.activity_authen);
	            getWindow().setLayout(screenWidth * 2 / 5,
	                    screenHeight - 50);
			}
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Registered before the add so they apply to it.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
		Fragment fragment = new ForgotPasswordFragment2();
		// Null when the intent carries no extras, in which case the fragment has no arguments.
		Bundle extras = getIntent().getExtras();
		fragment.setArguments(extras);
		// A recreated activity keeps the fragment that the manager restored.
		if (savedInstanceState == null)
			transaction.add(R.id.container, fragment).commit();
	}

	/**
	 * Only resizes, applying the same formulas as onCreate to the new metrics; a "tablet10"
	 * turning to landscape at 1920x1200 gets 640x800.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		deviceType = AppUtils.getDeviceType(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		if (TextUtils.equals(deviceType, "phone")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (TextUtils.equals(deviceType, "tablet10")) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().setLayout(screenWidth / 2,
	                    screenHeight / 3);
			} else {
				getWindow().setLayout(screenWidth / 3,
	                    screenHeight * 2 / 3);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().setLayout(screenWidth * 2
	                    / 3, screenHeight * 2 / 3);
			} else {
				getWindow().setLayout(screenWidth * 2 / 5,
	                    screenHeight - 50);
			}
		}
	}
	
}
