/*
 * Opens an UpdateFragment for the session passed in the launching intent, and closes at once if no
 * session is present. The fragment gets a fresh argument bundle holding only update type 0 and
 * that session. Its transaction goes on the back stack, and onBackPressed uses the back-stack
 * count to choose between popping a step and clicking the screen's back button. Window sizing
 * follows device type and orientation in onCreate and on configuration changes.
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

import com.valraren.gamesdk.models.ScoinSession;

import unnamed.UpdateFragment;
import unnamed.AppUtils;

public class UpdatePhoneActivity extends FragmentActivity {

	/**
	 * Display height in pixels, re-read in onCreate and onConfigurationChanged before sizing.
	 */
	private int screenHeight;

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
		// Phones are portrait, use PhoneTheme and keep full size. Other devices get display
		// fractions: a "tablet10" at 1200x1920 portrait gets 600x640, and a generic 1920x1080
		// landscape screen gets 768x1030.
		if (TextUtils.equals(deviceType, "phone")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			UpdatePhoneActivity.super.setTheme(R.style.PhoneTheme);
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
        // An intent without extras carries no session either.
        ScoinSession session = extras == null ? null : extras.getParcelable("com.valraren.gamesdk.user");
		if (session != null) {
			Fragment fragment = new UpdateFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
	        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
	                R.anim.pop_exit);
			// Only the session and update type 0 reach the fragment; no other extra from the
			// intent is passed on.
			Bundle bundle = new Bundle();
			bundle.putInt("com.valraren.gamesdk.update_type",
	                0);
			bundle.putParcelable("com.valraren.gamesdk.user", session);
			fragment.setArguments(bundle);
			// The transaction is on the back stack; onBackPressed closes the activity on this first
			// step instead of popping it. A recreated activity keeps what the manager restored.
			transaction.replace(R.id.container, fragment);
			transaction.addToBackStack(null);
			if (savedInstanceState == null)
				transaction.commit();
		} else {
		    // With no session the activity closes before any fragment is added.
		    finish();
		}
	}

	/**
	 * Back on the first step does what its back button does: it closes the screen, and in the
	 * login flow still reports the login. On a later step it returns to the step before.
	 */
	@Override
	public void onBackPressed() {
		// The first UpdateFragment transaction counts as one entry. Default back handling runs
		// only when more entries sit on top of it, for example popping from 2 entries to 1. At a
		// count of 1 or 0, the click listener of the R.id.btn_back view runs instead.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1)
			super.onBackPressed();
		else
			findViewById(R.id.btn_back).performClick();
	}

	/**
	 * Recomputes the window size from the new metrics only; the fragment and its back stack are
	 * left as they are.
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
