/*
 * Reads the Play Store install referrer broadcast and splits its query string into key/value
 * pairs. It stores the campaign source as the agency id in the shared preferences store. When the
 * manifest meta-data carries a Google Analytics id, it sends app-view hits tagged with that source
 * and medium. It then activates Facebook app events with the Facebook application id from the same
 * meta-data. Any exception raised along the way is caught and printed, so a malformed broadcast
 * does not reach the system.
 */
package com.valraren.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.PrefsStore;

public class InstallReceiver extends BroadcastReceiver {

	private static final String logTag = InstallReceiver.class.getSimpleName();
	private static final String[] targetKeys = { "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign", "gclid" };
	private String trackingId = "";

	public InstallReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent){
		Log.d("InstallReceiver", "onReceive");
		try { 
			if ( intent.getExtras() != null ) {
				Map<String,String> clientParams = new HashMap<String,String>();
				if ( intent.getAction().equals( "com.android.vending.INSTALL_REFERRER" )) {

					String referrer = intent.getStringExtra( "referrer" );
					if ( referrer != null && referrer.length() != 0) {

						try{
							// The referrer arrives URL-encoded, so it is decoded before splitting;
							// for example utm_source%3Dads%26utm_medium%3Dcpc becomes
							// utm_source=ads&utm_medium=cpc. An unsupported charset ends handling
							// before anything is stored.
							referrer = URLDecoder.decode(referrer, "utf-8");
						}catch(UnsupportedEncodingException e){
							return;
						}
						String[] parts = referrer.split("&");	

						for( String part : parts ) {
							// The limit of 2 keeps any later '=' inside the value. A part with no
							// '=' yields a one-element array, and the exception from params[1]
							// goes to the outer catch, so nothing is stored for that referrer.
							String[] params = part.split("=", 2);
							clientParams.put(params[0], params[1]);
						}
						// A referrer without utm_source falls back to the agency id from AppUtils,
						// so an agency id is still written for such installs.
						String agencyId = clientParams.get("utm_source");
						if(TextUtils.isEmpty(agencyId))
							agencyId = AppUtils.getAgencyId(context);
						final PrefsStore prefsStore = PrefsStore.getInstance().init(context);
						prefsStore.setAgencyId(agencyId);

						//check for google tracking id
						try {
							ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
									context.getPackageName(), PackageManager.GET_META_DATA );
							if(ai.metaData != null) {
								//google analytics app tracking
								trackingId = ai.metaData.getString("gaid");
								// A missing or empty id skips Google Analytics reporting here.
								if(!TextUtils.isEmpty(trackingId)){
									GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
									// A dispatch period of 0 turns off timed dispatch, so the hits
									// below leave through the explicit dispatchLocalHits call at
									// the end.
									analytics.setLocalDispatchPeriod(0);
									prefsStore.setGaId(trackingId);
									Tracker tracker = analytics.newTracker(trackingId);
									// &cs and &cm are the Measurement Protocol campaign source and
									// medium fields, so both hits carry the referrer's
									// attribution.
									tracker.set("&cs", agencyId);
									tracker.set("&cm", clientParams.get("utm_medium"));
									// The first hit is sent without a screen name; the second,
									// sent after setScreenName, is reported under the screen
									// Receiver.
									tracker.send(new HitBuilders.AppViewBuilder().build());
									tracker.setScreenName("Receiver");
									tracker.send(new HitBuilders.AppViewBuilder().build());
									analytics.dispatchLocalHits();
								}
								//facebook app tracking
								String appId = ai.metaData.getString("com.facebook.sdk.ApplicationId");	
								Log.e("InstallReceiver", "fb" + appId);
								AppEventsLogger.activateApp(context, appId);

							}
						} catch (PackageManager.NameNotFoundException e) {
							Log.e(logTag, "Cant load meta-data, NameNotFound: " + e.getMessage());
						} catch (NullPointerException e) {
							Log.e(logTag, "Cant to load meta-data, NullPointer: " + e.getMessage());
						}

					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
