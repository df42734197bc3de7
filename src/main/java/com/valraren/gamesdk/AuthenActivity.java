/*
 * Shows the login screen as a floating window whose size depends on the device type and
 * orientation. Touches outside the window pass to whatever lies behind it. onCreate picks the
 * theme, layout and size, then adds a LoginFragment that gets the launching intent's extras as its
 * arguments. onConfigurationChanged only re-reads the display and resizes the window, because the
 * content and fragment are already in place.
 */
package com.valraren.gamesdk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import unnamed.LoginFragment;
import unnamed.AppUtils;

public class AuthenActivity extends FragmentActivity
{

    /**
     * Display size in pixels, re-read in onCreate and in onConfigurationChanged. After a rotation,
     * width and height swap before the window is resized.
     */
    private int screenHeight;

    private int screenWidth;

    private DisplayMetrics displayMetrics;

    /**
     * The launching intent's extras, passed unchanged to LoginFragment; null when the intent
     * carried none.
     */
    private Bundle extras;

    /**
     * Device class from AppUtils. "phone" and "tablet10" have their own branches; any other value,
     * including null, takes the last one.
     */
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        deviceType = AppUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        extras = getIntent().getExtras();
        // The no-title request comes before every setContentView below, which the window needs for
        // feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones are locked to portrait, use PhoneTheme and get no explicit size. Other devices
        // are sized as a fraction of the display, with integer division truncating. For example, a
        // non-"tablet10" screen at 1080x1920 portrait gets 720x1280, and at 1920x1080 landscape
        // gets 768x1030.
        if (TextUtils.equals(deviceType, "phone"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        }
        else if (TextUtils.equals(deviceType, "tablet10"))
        {
            // A "tablet10" display at 1200x1920 portrait gives a 600x640 window; at 1920x1200
            // landscape it gives 640x800.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            }
            else
            {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        }
        else
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            }
            else
            {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        // Runs only on a fresh start. After recreation the fragment manager restores the
        // LoginFragment, and adding another would stack a second one in R.id.container.
        if (savedInstanceState == null)
        {
            Fragment fragment = new LoginFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(extras);
            transaction.add(R.id.container, fragment).commit();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        deviceType = AppUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (TextUtils.equals(deviceType, "phone"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (TextUtils.equals(deviceType, "tablet10"))
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            }
            else
            {
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        }
        else
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            }
            else
            {
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
    }

}
