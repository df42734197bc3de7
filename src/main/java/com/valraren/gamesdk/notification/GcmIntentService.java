/*
 * Handles both incoming push messages and taps on the notifications it posts, one intent at a time
 * on the IntentService worker thread. An intent without one of the NOTIFICATION.ACTION.* actions
 * is read as a push. It becomes a notification whose body and buttons are PendingIntents back to
 * this same service, each carrying such an action and the push id as NOTIFICATION_ID. On a tap the
 * service reports a CLICK counter through ScoinApiClient and opens an app or link; DISMISS only
 * sends an analytics event and cancels. Every path ends by releasing the wake lock taken by
 * GcmBroadcastReceiver.
 */
package com.valraren.gamesdk.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.TrackerType;
import unnamed.DebugLogger;
import unnamed.ScoinApiClient;
import unnamed.PrefsStore;
import unnamed.NotificationResponseListener;
import unnamed.NotificationErrorListener;
import unnamed.RequestQueueHolder;

public class GcmIntentService extends IntentService {

    private static final String TAG = "GcmIntentService";

    /**
     * logger, notificationManager and tracker are set afresh at the start of every onHandleIntent.
     * The config, key and client fields are set only in the tap branches that report clicks.
     */
    private DebugLogger logger;
    private NotificationManager notificationManager;
    private ScoinApiClient clickReporter;
    private PrefsStore appConfig;
    private String partnerId;
    private String partnerKey;
    private Tracker tracker;

    /**
     * Static accessors for the private tracker and logger of the given service; both are null
     * until onHandleIntent has run on that instance.
     */
    public static Tracker getTracker(GcmIntentService service) {
        return service.tracker;
    }

    public static DebugLogger getLogger(GcmIntentService service) {
        return service.logger;
    }

    /**
     * IntentService takes the name for its worker thread here.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The manager, tracker and logger are set up before dispatch because the branches
            // below use them.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A null action throws on equals below and is only logged by the outer catch.
            String action = intent.getAction();
            tracker = AnalyticsTracker.getInstance().configure(getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
            logger = new DebugLogger(this);
            // -1 when the extra is missing; the tap intents built below always set it to the push
            // id.
            int nId = intent.getIntExtra("NOTIFICATION_ID", -1);
            // DISMISS comes from the Later button: it records the event with the id appended to
            // the category, e.g. PUSH_NOTIFICATION_DISMISS42, and removes the notification.
            if (action.equals("NOTIFICATION.ACTION.DISMISS")) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("PUSH_NOTIFICATION_DISMISS" + nId).build());
                notificationManager.cancel(nId);
            } else if (action.equals("NOTIFICATION.ACTION.APP")) {
                try {
                    // The API client is built from two keys held in the prefs store, so the store
                    // is initialised and read first; the same sequence repeats in each reporting
                    // branch.
                    RequestQueueHolder.init(getApplicationContext());
                    appConfig = PrefsStore.getInstance().init(getApplicationContext());
                    partnerId = appConfig.getApiKey();
                    partnerKey = appConfig.getSbApiKey();
                    clickReporter = ScoinApiClient.getInstance().init(getApplicationContext(), partnerId, partnerKey);
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.valraren.scoin");
                    // Without that app installed nothing opens, but the click is still reported.
                    if (i != null) {
                        // NEW_TASK is needed to start an activity from a service context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                    logger.debug("ID", nId + "");
                    // The id is sent as a string; both listeners are built with the same id.
                    clickReporter.reportCounter(String.valueOf(nId), "CLICK", createResponseListener(nId), createErrorListener(nId));
                } catch (Exception e) {
                    Log.e(TAG, "APP tap of push " + nId + " not handled", e);
                }

            } else if (action.equals("NOTIFICATION.ACTION.OPEN")) {
                try {
                    // The category gets the id appended, e.g. PUSH_NOTIFICATION_OPEN42, so each
                    // push is counted separately.
                    tracker.send(new HitBuilders.EventBuilder().setCategory("PUSH_NOTIFICATION_OPEN" + nId).build());
                    RequestQueueHolder.init(getApplicationContext());
                    appConfig = PrefsStore.getInstance().init(getApplicationContext());
                    partnerId = appConfig.getApiKey();
                    partnerKey = appConfig.getSbApiKey();
                    clickReporter = ScoinApiClient.getInstance().init(getApplicationContext(), partnerId, partnerKey);
                    // If this package has no launch activity, i is null and setFlags throws; the
                    // catch then skips both the report and the launch.
                    Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    logger.debug("ID", nId + "");
                    // Reported before startActivity, so a failed launch still counts the click.
                    clickReporter.reportCounter(String.valueOf(nId), "CLICK", createResponseListener(nId), createErrorListener(nId));
                    startActivity(i);
                } catch (Exception e) {
                    Log.e(TAG, "OPEN tap of push " + nId + " not handled", e);
                }

            } else if (action.equals("NOTIFICATION.ACTION.LIKE") || action.equals("NOTIFICATION.ACTION.RATE") || action.equals("NOTIFICATION.ACTION.WAP")) {
                try {
                    // LIKE, RATE and WAP are handled identically here and share the
                    // PUSH_NOTIFICATION_LINK category; only their button labels differ when
                    // posted.
                    tracker.send(new HitBuilders.EventBuilder().setCategory("PUSH_NOTIFICATION_LINK" + nId).build());
                    RequestQueueHolder.init(getApplicationContext());
                    appConfig = PrefsStore.getInstance().init(getApplicationContext());
                    partnerId = appConfig.getApiKey();
                    partnerKey = appConfig.getSbApiKey();
                    clickReporter = ScoinApiClient.getInstance().init(getApplicationContext(), partnerId, partnerKey);
                    String url = intent.getStringExtra("link");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // A null link makes Uri.parse throw, and with no app to view the URI
                    // startActivity throws; either way the catch still cancels the notification.
                    i.setData(Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    logger.debug("ID", nId + "");
                    clickReporter.reportCounter(String.valueOf(nId), "CLICK", createResponseListener(nId), createErrorListener(nId));
                    startActivity(i);
                    // Link taps cancel explicitly because a tap on an action button does not
                    // trigger the notification's auto-cancel.
                    notificationManager.cancel(nId);
                } catch (Exception e) {
                    notificationManager.cancel(nId);
                }
            } else {
                // Anything else is a new push. A null bundle, or an id that is missing or not a
                // number, throws; the inner catch logs it and nothing is shown.
                Bundle extras = intent.getExtras();
                try {
                    final String act_type = extras.getString("action");
                    final String mess = extras.getString("message");
                    final String title = extras.getString("title");
                    final String imgLink = extras.getString("thumb");
                    final String open_link = extras.getString("link_content");
                    // The push id is both the notification id and the PendingIntent request code,
                    // so a later push with the same id replaces this notification.
                    final int id = Integer.parseInt(extras.getString("id"));
                    logger.debug("ID start", id + "");
                    final String display = extras.getString("display");
                    Bitmap largeIcon;
                    // The thumb is downloaded synchronously, which is possible because
                    // onHandleIntent runs off the main thread. With no thumb the bundled game icon
                    // is used; a failed download leaves largeIcon null.
                    if(!TextUtils.isEmpty(imgLink)) {
                        largeIcon = downloadBitmap(imgLink);
                    } else {
                        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_game);
                    }
                    // DOC pushes use expanding text. Any other display value, including none, uses
                    // the picture layout with largeIcon.
                    if ("DOC".equals(display)) {
                        NotificationCompat.Builder mBuilder;
                        if ("APP".equals(act_type)) {
                            Intent intentAction = new Intent(this, GcmIntentService.class);
                            intentAction.setAction("NOTIFICATION.ACTION.APP");
                            intentAction.putExtra("NOTIFICATION_ID", id);
                            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and
                            // intent identity and replaces its extras with the new ones.
                            // setAutoCancel removes the notification when its body is tapped.
                            PendingIntent pendingIntentAction = PendingIntent.getService(this, id, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(mess))
                                    .setContentText(mess)
                                    .setDefaults(Notification.DEFAULT_SOUND);

                            mBuilder.setContentIntent(pendingIntentAction).setAutoCancel(true);
                            notificationManager.notify(id, mBuilder.build());

                        } else if ("OPEN".equals(act_type)) {
                            Intent intentAction = new Intent(this, GcmIntentService.class);
                            intentAction.setAction("NOTIFICATION.ACTION.OPEN");
                            intentAction.putExtra("NOTIFICATION_ID", id);
                            PendingIntent pendingIntentAction = PendingIntent.getService(this, id, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(mess))
                                    .setContentText(mess)
                                    .setDefaults(Notification.DEFAULT_SOUND);
                            mBuilder.setContentIntent(pendingIntentAction).setAutoCancel(true);
                            notificationManager.notify(id, mBuilder.build());
                        }else if ("LIKE".equals(act_type)) {
                            // LIKE, WAP and the fallback RATE branch post only when link_content
                            // is non-empty; without it no notification appears.
                            if(!TextUtils.isEmpty(open_link)) {
                                Intent intentOpen = new Intent(this, GcmIntentService.class);
                                intentOpen.setAction("NOTIFICATION.ACTION.LIKE");
                                intentOpen.putExtra("link", open_link);
                                intentOpen.putExtra("NOTIFICATION_ID", id);

                                Intent intentDismiss = new Intent(this, GcmIntentService.class);
                                intentDismiss.setAction("NOTIFICATION.ACTION.DISMISS");
                                intentDismiss.putExtra("NOTIFICATION_ID", id);

                                // Dismiss and open share request code id but differ in action, so
                                // Intent.filterEquals keeps them as two PendingIntents. Extras are
                                // not compared, so two pushes with id 5 and different links share
                                // one open intent that holds the newer link.
                                PendingIntent pendingIntentDimiss = PendingIntent.getService(this, id, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntentOpen = PendingIntent.getService(this, id, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
                                // Later fires the DISMISS intent; both the second button and a tap
                                // on the body fire the link intent.
                                mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(mess))
                                        .setContentText(mess)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", pendingIntentDimiss)
                                        .addAction(R.drawable.ic_like_mdpi, "Like Us", pendingIntentOpen)
                                        .setContentIntent(pendingIntentOpen);

                                mBuilder.setContentIntent(pendingIntentOpen).setAutoCancel(true);
                                notificationManager.notify(id, mBuilder.build());
                            }
                        }else if ("WAP".equals(act_type)) {
                            if(!TextUtils.isEmpty(open_link)) {
                                Intent intentOpen = new Intent(this, GcmIntentService.class);
                                intentOpen.setAction("NOTIFICATION.ACTION.WAP");
                                intentOpen.putExtra("link", open_link);
                                intentOpen.putExtra("NOTIFICATION_ID", id);

                                Intent intentDismiss = new Intent(this, GcmIntentService.class);
                                intentDismiss.setAction("NOTIFICATION.ACTION.DISMISS");
                                intentDismiss.putExtra("NOTIFICATION_ID", id);

                                PendingIntent pendingIntentDimiss = PendingIntent.getService(this, id, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntentOpen = PendingIntent.getService(this, id, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(mess))
                                        .setContentText(mess)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", pendingIntentDimiss)
                                        .addAction(R.drawable.ic_like_mdpi, "Open", pendingIntentOpen)
                                        .setContentIntent(pendingIntentOpen);

                                mBuilder.setContentIntent(pendingIntentOpen).setAutoCancel(true);
                                notificationManager.notify(id, mBuilder.build());
                            }
                        }else {
                            if(!TextUtils.isEmpty(open_link)) {
                                Intent intentOpen = new Intent(this, GcmIntentService.class);
                                intentOpen.setAction("NOTIFICATION.ACTION.RATE");
                                intentOpen.putExtra("link", open_link);
                                intentOpen.putExtra("NOTIFICATION_ID", id);

                                Intent intentDismiss = new Intent(this, GcmIntentService.class);
                                intentDismiss.setAction("NOTIFICATION.ACTION.DISMISS");
                                intentDismiss.putExtra("NOTIFICATION_ID", id);

                                PendingIntent pendingIntentDimiss = PendingIntent.getService(this, id, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntentOpen = PendingIntent.getService(this, id, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(mess))
                                        .setContentText(mess)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", pendingIntentDimiss)
                                        .addAction(R.drawable.ic_like_mdpi, "Rate Us", pendingIntentOpen)
                                        .setContentIntent(pendingIntentOpen);

                                mBuilder.setContentIntent(pendingIntentOpen).setAutoCancel(true);
                                notificationManager.notify(id, mBuilder.build());
                            }
                        }

                    } else {
                        // Same dispatch as the DOC branch, but each layout shows largeIcon as a
                        // big picture with the message as its summary.
                        NotificationCompat.Builder mBuilder;
                        if ("APP".equals(act_type)) {
                            Intent intentAction = new Intent(this, GcmIntentService.class);
                            intentAction.setAction("NOTIFICATION.ACTION.APP");
                            intentAction.putExtra("NOTIFICATION_ID", id);

                            PendingIntent pendingIntentAction = PendingIntent.getService(this, id, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigPicture(largeIcon)
                                            .setBigContentTitle(title)
                                            .setSummaryText(mess))
                                    .setContentText(mess)
                                    .setDefaults(Notification.DEFAULT_SOUND);
                            mBuilder.setContentIntent(pendingIntentAction).setAutoCancel(true);
                            notificationManager.notify(id, mBuilder.build());

                        } else if ("OPEN".equals(act_type)) {
                            Intent intentAction = new Intent(this, GcmIntentService.class);
                            intentAction.setAction("NOTIFICATION.ACTION.OPEN");
                            intentAction.putExtra("NOTIFICATION_ID", id);

                            PendingIntent pendingIntentAction = PendingIntent.getService(this, id, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigPicture(largeIcon)
                                            .setBigContentTitle(title)
                                            .setSummaryText(mess))
                                    .setContentText(mess)
                                    .setDefaults(Notification.DEFAULT_SOUND);
                            mBuilder.setContentIntent(pendingIntentAction).setAutoCancel(true);

                            notificationManager.notify(id, mBuilder.build());
                        } else if ("LIKE".equals(act_type)) {
                            if(!TextUtils.isEmpty(open_link)) {
                                Intent intentOpen = new Intent(this, GcmIntentService.class);
                                intentOpen.setAction("NOTIFICATION.ACTION.LIKE");
                                intentOpen.putExtra("link", open_link);
                                intentOpen.putExtra("NOTIFICATION_ID", id);

                                Intent intentDismiss = new Intent(this, GcmIntentService.class);
                                intentDismiss.setAction("NOTIFICATION.ACTION.DISMISS");
                                intentDismiss.putExtra("NOTIFICATION_ID", id);

                                PendingIntent pendingIntentDimiss = PendingIntent.getService(this, id, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntentOpen = PendingIntent.getService(this, id, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder = new NotificationCompat.Builder(this)

                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(largeIcon)
                                                .setBigContentTitle(title)
                                                .setSummaryText(mess))
                                        .setContentText(mess)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", pendingIntentDimiss)
                                        .addAction(R.drawable.ic_like_mdpi, "Like Us", pendingIntentOpen)
                                        .setContentIntent(pendingIntentOpen);

                                mBuilder.setContentIntent(pendingIntentOpen).setAutoCancel(true);
                                notificationManager.notify(id, mBuilder.build());
                            }

                        } else if ("WAP".equals(act_type)) {
                            if(!TextUtils.isEmpty(open_link)) {
                                Intent intentOpen = new Intent(this, GcmIntentService.class);
                                intentOpen.setAction("NOTIFICATION.ACTION.WAP");
                                intentOpen.putExtra("NOTIFICATION_ID", id);
                                intentOpen.putExtra("link", open_link);


                                Intent intentDismiss = new Intent(this, GcmIntentService.class);
                                intentDismiss.setAction("NOTIFICATION.ACTION.DISMISS");
                                intentDismiss.putExtra("NOTIFICATION_ID", id);

                                PendingIntent pendingIntentDimiss = PendingIntent.getService(this, id, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntentOpen = PendingIntent.getService(this, id, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder = new NotificationCompat.Builder(this)

                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(largeIcon)
                                                .setBigContentTitle(title)
                                                .setSummaryText(mess))
                                        .setContentText(mess)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", pendingIntentDimiss)
                                        .addAction(R.drawable.ic_like_mdpi, "Open", pendingIntentOpen)
                                        .setContentIntent(pendingIntentOpen);

                                mBuilder.setContentIntent(pendingIntentOpen).setAutoCancel(true);
                                notificationManager.notify(id, mBuilder.build());
                            }

                        }

                        else {
                            if(!TextUtils.isEmpty(open_link)) {
                                Intent intentOpen = new Intent(this, GcmIntentService.class);
                                intentOpen.setAction("NOTIFICATION.ACTION.RATE");
                                intentOpen.putExtra("NOTIFICATION_ID", id);
                                intentOpen.putExtra("link", open_link);


                                Intent intentDismiss = new Intent(this, GcmIntentService.class);
                                intentDismiss.setAction("NOTIFICATION.ACTION.DISMISS");
                                intentDismiss.putExtra("NOTIFICATION_ID", id);

                                // FLAG_CANCEL_CURRENT cancels any existing dismiss PendingIntent
                                // with this id before creating the new one, so earlier copies of
                                // it stop working.
                                PendingIntent pendingIntentDimiss = PendingIntent.getService(this, id, intentDismiss, PendingIntent.FLAG_CANCEL_CURRENT);
                                PendingIntent pendingIntentOpen = PendingIntent.getService(this, id, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
                                // RATE US
                                mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(largeIcon)
                                                .setBigContentTitle(title)
                                                .setSummaryText(mess))
                                        .setContentText(mess)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", pendingIntentDimiss)
                                        .addAction(R.drawable.ic_like_mdpi, "Rate Us", pendingIntentOpen)
                                        .setContentIntent(pendingIntentOpen);

                                mBuilder.setContentIntent(pendingIntentOpen).setAutoCancel(true);
                                notificationManager.notify(id, mBuilder.build());
                            }


                        }
                    }
                } catch (Exception e) {
                    // A failure while building the notification is only logged; the outer finally
                    // still runs.
                    Log.e(TAG, "Push not shown", e);
                }

            }
        }catch (Exception e) {
            Log.e(TAG, "Push intent not handled", e);
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Fetches url on the calling thread and decodes it. Returns null on a malformed URL, a network
     * error or data BitmapFactory cannot decode, and disconnects even when reading fails. A URL
     * whose connection is not an HttpURLConnection fails the cast, and the exception reaches the
     * caller's catch.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bm = null;

        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;

    }

    /**
     * Builds the Volley success listener for a click report from this service and the notification
     * id.
     */
    private Response.Listener<JSONObject> createResponseListener(int id) {
        return new NotificationResponseListener(this, id);
    }

    /**
     * Builds the matching Volley error listener with the same service and id.
     */
    private Response.ErrorListener createErrorListener(int id) {
        return new NotificationErrorListener(this, id);
    }
}
