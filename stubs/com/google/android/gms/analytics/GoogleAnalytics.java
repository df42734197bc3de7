// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (Play services):
// one instance that makes in-memory Trackers; dispatching sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private int localDispatchPeriod = 1800;
    private final List<Tracker> trackers = new ArrayList<Tracker>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        // Kept but never read; nothing is dispatched on it.
        localDispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** The trackers made so far (stand-in only, for tests). */
    public List<Tracker> trackers() {
        return trackers;
    }

    /** Hits stay in their Tracker's memory; there is nowhere to send them. */
    public void dispatchLocalHits() {
    }
}
