/*
 * Shows the account screen as a floating window. For stored account types 0 and 2 it fills
 * R.id.pager with a UserInfoPagerAdapter and binds the TabPageIndicator to that pager. Type 1 is
 * sent to QuickLoginUserUpdateActivity and this activity finishes. Activity results with codes 101
 * or 102 go to the fragment in R.id.fragment_container. getTabTitles exposes the three tab titles,
 * and sizing follows device type and orientation on create and on configuration changes.
 */
package com.valraren.gamesdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.valraren.gamesdk.widgets.TabPageIndicator;

import unnamed.UserInfoPagerAdapter;
import unnamed.InAppPurchaseFragment;
import unnamed.PrefsStore;
import unnamed.AppUtils;

public class UserInfoActivity extends FragmentActivity {

	/**
	 * Tab labels in display order; getTabTitles hands out this same array.
	 */
	private static final String[] TAB_TITLES = { "TÀI KHOẢN", "GIAO DỊCH",
			"KẾT NỐI" };

	/**
	 * Display height in pixels, re-read before each window-size computation.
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
		// Phones get PhoneTheme, portrait and full size. Others take fractions of the display: a
		// "tablet10" at 1200x1920 portrait gets 600x640, and a generic 1920x1080 landscape screen
		// gets 768x1030.
		if (TextUtils.equals(deviceType, "phone")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			UserInfoActivity.super.setTheme(R.style.PhoneTheme);
			setContentView(R.layout.activity_user_info);
		} else if (TextUtils.equals(deviceType, "tablet10")) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.activity_user_info);
			    getWindow().setLayout(screenWidth / 2,
	                    screenHeight / 3);
			} else {
				setContentView(R.layout.activity_user_info);
	            getWindow().setLayout(screenWidth / 3,
	                    screenHeight * 2 / 3);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.activity_user_info);
	            getWindow().setLayout(screenWidth * 2
	                    / 3, screenHeight * 2 / 3);
			} else {
				setContentView(R.layout.activity_user_info);
	            getWindow().setLayout(screenWidth * 2 / 5,
	                    screenHeight - 50);
			}
		}
		
		PrefsStore prefs = PrefsStore.getInstance();
		// Read on every create, so the choice is made again after recreation; any other account
		// type leaves the pager without an adapter.
		int accountType = prefs.getUser(this).getAccountType();
		switch (accountType)
		{
		case 0:
		case 2:
			UserInfoPagerAdapter adapter = new UserInfoPagerAdapter(
					this, getSupportFragmentManager());
			ViewPager pager = (ViewPager) findViewById(R.id.pager);
			// A limit of 1 keeps one page on each side of the current one alive, so with three
			// tabs the middle tab keeps all three.
			pager.setOffscreenPageLimit(1);
			pager.setAdapter(adapter);
			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);
			break;
		case 1:
			// Quick-login accounts must complete their user info first
			Intent intent = new Intent(this, QuickLoginUserUpdateActivity.class);
			// Unlike PaymentActivity, no extras are forwarded, and acc.type is the literal 0
			// rather than AccountTypes.PAYMENT.
			intent.putExtra("com.valraren.gamesdk.acc.type", 0);
			startActivity(intent);
			// Finishing after startActivity means pressing back on the update screen does not
			// return to this one.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        // 101 and 102 are the values PaymentActivity names REQUEST_PICK_IMAGE and
        // REQUEST_OPEN_DOCUMENT; other codes reach only the base class.
        if (requestCode == 101 || requestCode == 102)
        {
        	Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        	// With nothing in R.id.fragment_container the result is ignored; otherwise the
        	// fragment there is cast to InAppPurchaseFragment and handed the result.
        	if (fragment != null)
        	{
            	InAppPurchaseFragment fragment1 = (InAppPurchaseFragment)fragment;
        		fragment1.onActivityResult(requestCode, resultCode, data);
        	}
        }
	}
	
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
	
	/**
	 * Returns the same array on every call rather than a copy.
	 */
	public static String[] getTabTitles() {
		return TAB_TITLES;
	}
}
