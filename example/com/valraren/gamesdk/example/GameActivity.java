/*
 * Stands in for a game hosting the SDK. onCreate registers a local broadcast receiver for the
 * SDK's login, logout and payment actions before it calls init, and the receiver copies each
 * broadcast's extras into public fields that a test can poll. The public methods pass straight
 * through to the SDK singleton, and onDestroy unregisters the receiver before calling end.
 */
package com.valraren.gamesdk.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.models.ScoinTransResult;

/**
 * An example host: plays the part of the game that embeds the SDK. It starts the SDK, listens for
 * its broadcasts and offers the SDK's public calls.
 */
public class GameActivity extends Activity {

    public static final String TAG = "GameActivity";

    public ScoinSession user;
    public ScoinTransResult lastPayment;
    public boolean loggedOut;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds four actions, so any action not matched by these two checks is a
            // payment action, success or sms, and fills lastPayment.
            if ("com.scoin.login.success".equals(action)) {
                user = intent.getParcelableExtra("com.valraren.gamesdk.user");
                Log.i(TAG, "logged in: " + user.userName);
            } else if ("com.scoin.logout.success".equals(action)) {
                // Logout clears the session and sets loggedOut, which stays true even if a later
                // login sets user again.
                user = null;
                loggedOut = true;
            } else {
                lastPayment = intent.getParcelableExtra("com.valraren.gamesdk.trans.result");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.scoin.login.success");
        filter.addAction("com.scoin.logout.success");
        filter.addAction("com.scoin.payment.success");
        filter.addAction("com.scoin.payment.sms");
        // The receiver is registered before init, so it already catches any broadcast the SDK
        // sends from then on.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        ScoinGameSDK.getInstance().init(this, false, "example-client-id", "example-client-secret");
    }

    public void buy(String partnerInfo) {
        ScoinGameSDK.getInstance().makePayment(partnerInfo);
    }

    public void openAccount() {
        ScoinGameSDK.getInstance().showUserInfo();
    }

    public void logout() {
        ScoinGameSDK.getInstance().logout(true);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so that nothing reaches this activity's fields while the
        // SDK shuts down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        ScoinGameSDK.getInstance().end();
        super.onDestroy();
    }
}
