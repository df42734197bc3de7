package com.ixtetra.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs MsgPusher while started (MsgPusher.startService / stopService) and holds what it posts
 * with: this service as the context, the notification manager, and the intent that opens the
 * game's launcher activity.
 */
public class ZwwxNotifyService extends Service {
	public static PendingIntent msgPendingIntent = null;
	public static Context instance = null;
	public static NotificationManager notifyManager = null;
	private MsgPusher pusher = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Under START_STICKY this method can run many times. The null check keeps one MsgPusher
		// thread per service instance.
		if (pusher == null) {
			instance = this;
			notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With request code 0 and FLAG_UPDATE_CURRENT, every start reuses one PendingIntent.
			msgPendingIntent = PendingIntent.getActivity(this, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT);
			pusher = new MsgPusher(getApplicationInfo().icon);
			pusher.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (pusher != null) {
			// Both the flag and an interrupt are set, so the thread is told to stop even while it
			// is blocked.
			pusher.isRunning = false;
			pusher.interrupt();
			pusher = null;
		}
		// The statics are cleared so nothing posts with a destroyed service as context.
		msgPendingIntent = null;
		notifyManager = null;
		instance = null;
		super.onDestroy();
	}
}
