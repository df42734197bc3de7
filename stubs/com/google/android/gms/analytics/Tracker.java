// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (Play services).
// Keeps, in memory, every hit it is sent (with the values set on it); nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.put("&tid", trackingId);
        hit.putAll(params);
        synchronized (hits) {
            hits.add(hit);
        }
    }

    /** The hits sent so far (stand-in only, for tests). */
    public List<Map<String, String>> hits() {
        synchronized (hits) {
            return new ArrayList<Map<String, String>>(hits);
        }
    }
}
