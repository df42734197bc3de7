/*
 * Opens the payment flow in a floating, device-sized window and chooses what to show from the
 * stored user's account type. Types 0 and 2 get a PaymentMethodFragment built from the intent's
 * extras. Type 1 is sent to QuickLoginUserUpdateActivity and this activity closes. Results from
 * activities started by hosted fragments arrive in onActivityResult and go to the fragment in
 * R.id.fragment_container. Window sizing uses the same device-type and orientation rules in
 * onCreate and on each configuration change.
 */
package com.valraren.gamesdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import unnamed.PaymentMethodFragment;
import unnamed.ApiRequestHolder;
import unnamed.InAppPurchaseFragment;
import unnamed.PrefsStore;
import unnamed.AccountTypes;
import unnamed.AppUtils;

public class PaymentActivity extends FragmentActivity
{

    private int screenHeight;

    private int screenWidth;

    private DisplayMetrics displayMetrics;

    /**
     * Request codes 101 and 102 go to an ApiRequestHolder fragment in onActivityResult; other
     * codes reach only an InAppPurchaseFragment.
     */
    private static int REQUEST_PICK_IMAGE = 101;

    private static int REQUEST_OPEN_DOCUMENT = 102;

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
        // Requested before setContentView in every branch below, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones stay portrait with PhoneTheme at full size. Other devices get a fraction of the
        // display: a 1200x1920 "tablet10" in portrait gets 600x640, and any other non-phone at
        // 1920x1080 landscape gets 768x1030.
        if (TextUtils.equals(deviceType, "phone"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PaymentActivity.super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_payment);
        }
        else if (TextUtils.equals(deviceType, "tablet10"))
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                setContentView(R.layout.activity_payment);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            }
            else
            {
                setContentView(R.layout.activity_payment);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        }
        else
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                setContentView(R.layout.activity_payment);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            }
            else
            {
                setContentView(R.layout.activity_payment);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        Bundle extras = getIntent().getExtras();
        PrefsStore mStore = PrefsStore.getInstance();

        // The account type is read from the stored user on every create, so the branch is chosen
        // again after recreation. A value other than 0, 1 or 2 leaves the window showing its
        // layout with no fragment.
        int accountType = mStore.getUser(this).getAccountType();
        switch (accountType)
        {
        case 0:
        case 2:
            PaymentMethodFragment fragment = new PaymentMethodFragment();
            fragment.setArguments(extras);
            // A recreated activity keeps the fragment that the manager restored.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment).commit();
            break;
        case 1:
            // Quick-login accounts must complete their user info first
            Intent intent = new Intent(this, QuickLoginUserUpdateActivity.class);
            intent.putExtras(extras);
            // The update screen receives the original payment extras plus AccountTypes.PAYMENT
            // under the acc.type key.
            intent.putExtra("com.valraren.gamesdk.acc.type", AccountTypes.PAYMENT);
            startActivity(intent);
            // Calling finish() after startActivity removes the payment screen, so pressing back on
            // the update screen does not return here.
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
        // The lookup is by container id, so only the fragment currently shown there can receive a
        // result. With an empty container, instanceof fails in both branches and the result is
        // dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // If the fragment is an ApiRequestHolder but the code is not 101 or 102, it falls to the
        // next branch and gets the result only if it is also an InAppPurchaseFragment.
        if (fragment instanceof ApiRequestHolder && (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_OPEN_DOCUMENT))
        {
            ApiRequestHolder holderFragment = (ApiRequestHolder)fragment;
            holderFragment.onActivityResult(requestCode, resultCode, data);
        }
        else if (fragment instanceof InAppPurchaseFragment)
        {
            // Other results go to the Play purchase screen when it occupies the container.
            InAppPurchaseFragment purchaseFragment = (InAppPurchaseFragment)fragment;
            purchaseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Leaves the content and fragments untouched and only recomputes the window size from the new
     * display metrics; on a phone it requests portrait again.
     */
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
