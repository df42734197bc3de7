/*
 * Hands out one Google Analytics Tracker per TrackerType from a lazily created shared instance.
 * configure must run before the first getTracker call. It stores the Context that getTracker
 * passes to GoogleAnalytics. It may also replace the static tracking id with the app's "gaid"
 * manifest meta-data. Trackers already built keep the id they were created with, even if configure
 * runs again later.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsTracker {

	private static AnalyticsTracker instance = null;
    /**
     * Default id, replaced by configure when the meta-data holds "gaid"; being static, every
     * instance shares it.
     */
    private static String trackingId = "UA-XXXXXXXX-X";
    private Context context;
    private final String tag = this.getClass().getSimpleName();	

	/**
	 * Keyed by TrackerType; each value is the Tracker built the first time that type is asked for.
	 */
	private HashMap trackers;
	
	public AnalyticsTracker() {
		trackers = new HashMap();
	}
	
	/**
	 * The null check is repeated inside the class lock so two threads racing here cannot both
	 * create an instance.
	 */
	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (instance == null) {
					instance = new AnalyticsTracker();
				}
			}
		}
		
		return instance;
	}
	
	public final AnalyticsTracker configure(Context appContext) {
        this.context = appContext;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // A meta-data bundle without "gaid" keeps the current id.
                trackingId = metaData.getString("gaid", trackingId);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(tag, "Cant load meta-data, NameNotFound: " + ex.getMessage());
        } catch (NullPointerException ex) {
            Log.e(tag, "Cant to load meta-data, NullPointer: " + ex.getMessage());
        }
        // Returned even when the meta-data could not be read, so calls chain as
        // getInstance().configure(ctx).getTracker(type).
        return this;
	}
 
	/**
	 * synchronized so two callers asking for a new type cannot each build a tracker; dispatch
	 * period 15 is in seconds.
	 */
	synchronized public Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.setLocalDispatchPeriod(15);
			Tracker t = analytics.newTracker(AnalyticsTracker.trackingId);
			trackers.put(trackerId, t);
		}
		
		return (Tracker) trackers.get(trackerId);
	}
}
