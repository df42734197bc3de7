package com.valraren.gamesdk.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands a GCM push (com.google.android.c2dm.intent.RECEIVE) on to GcmIntentService, keeping the
 * device awake until the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reuses the push intent with an explicit component, so its extras reach GcmIntentService
        // in this package.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // This reports success to the sender of the ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
