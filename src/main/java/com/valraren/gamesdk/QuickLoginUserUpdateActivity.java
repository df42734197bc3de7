/*
 * Hosts an UpdateUserInfoFragment in the activity_authen layout inside a floating window, passing
 * the launching intent's extras on as the fragment's arguments. PaymentActivity and
 * UserInfoActivity start it for account type 1 with an acc.type extra, which reaches the fragment
 * through those arguments. The window size follows device type and orientation in onCreate and is
 * recomputed in onConfigurationChanged without touching the content.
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

import unnamed.UpdateUserInfoFragment;
import unnamed.AppUtils;

public class QuickLoginUserUpdateActivity extends FragmentActivity {

	/**
	 * Display height in pixels, refreshed before each window-size computation.
	 */
	private int screenHeight;

	/**
	 * Compared against "phone" and "tablet10"; anything else, including null, takes the generic
	 * sizing branch.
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
		// A phone window is not resized. Otherwise a 1080x1920 portrait device that is not
		// "tablet10" gets 720x1280, two thirds each way, and a "tablet10" in landscape at
		// 1920x1200 gets 640x800.
		if (TextUtils.equals(deviceType, "phone")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			QuickLoginUserUpdateActivity.super.setTheme(R.style.PhoneTheme);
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

		Bundle extras = getIntent().getExtras();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Set before the add so the enter animation applies to this transaction.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
		Fragment fragment = new UpdateUserInfoFragment();
		fragment.setArguments(extras);
		// A recreated activity keeps the UpdateUserInfoFragment that the manager restored.
		if (savedInstanceState == null)
			transaction.add(R.id.container, fragment).commit();
	}

	/**
	 * Recomputes only the window size from fresh display metrics; the layout and fragment stay as
	 * they are. Turning a "tablet10" from 1200x1920 portrait to landscape changes the window from
	 * 600x640 to 640x800.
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
