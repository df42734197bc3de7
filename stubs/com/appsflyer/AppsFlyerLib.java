// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: records the key and the tracking
// calls in memory; nothing is sent.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerLib {

    private static String appsFlyerKey;
    private static final List<String> trackedKeys = new ArrayList<String>();

    public static synchronized void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static synchronized void sendTracking(Context context) {
        trackedKeys.add(appsFlyerKey);
    }

    /** The key in force at each sendTracking call (stand-in only, for tests). */
    public static synchronized List<String> trackedKeys() {
        return new ArrayList<String>(trackedKeys);
    }
}
