/*
 * Shows an UpdateFragment set to AccountTypes.UPDATE_TYPE_USER_INFO in a floating window. The only
 * other thing it passes along is the phone number taken from the launching intent. The fragment is
 * added directly, with no back-stack entry. Window size is chosen from device type and orientation
 * in onCreate and recomputed on configuration changes, with the content left untouched.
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

import unnamed.UpdateFragment;
import unnamed.AccountTypes;
import unnamed.AppUtils;

public class UpdateUserInfoActivity extends FragmentActivity {

	/**
	 * Display height in pixels, refreshed in onCreate and onConfigurationChanged before sizing.
	 */
	private int screenHeight;

	/**
	 * Compared with "phone" and "tablet10"; null or any other value uses the generic branch.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Phones get PhoneTheme, portrait and no resize. Others use truncating fractions: a
		// "tablet10" at 2560x1600 landscape gets 853x1066 (2560/3 and 3200/3, each rounded down).
		if (TextUtils.equals(deviceType, "phone")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			UpdateUserInfoActivity.super.setTheme(R.style.PhoneTheme);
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
        // Set before the add so they apply to this transaction.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
		Fragment fragment = new UpdateFragment();
		// getStringExtra returns null when the intent has no such extra, and that null is stored
		// as the argument unchanged.
		String userPhone = getIntent().getStringExtra(
				"com.valraren.gamesdk.user_phone");
		Bundle bundle = new Bundle();
		// Unlike UpdatePhoneActivity, which sends the literal 0 and a session, this passes
		// AccountTypes.UPDATE_TYPE_USER_INFO and a phone number.
		bundle.putInt("com.valraren.gamesdk.update_type",
                AccountTypes.UPDATE_TYPE_USER_INFO);
		bundle.putString("com.valraren.gamesdk.user_phone", userPhone);
		fragment.setArguments(bundle);
		// A recreated activity keeps the fragment that the manager restored.
		if (savedInstanceState == null)
			transaction.add(R.id.container, fragment).commit();
	}

	/**
	 * Resizes only, from fresh display metrics with the same formulas as onCreate; the fragment is
	 * not touched.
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
