// Stand-in for Facebook SDK 3.x com.facebook.AppEventsLogger: records app activations in memory.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<String> activations = new ArrayList<String>();

    public static synchronized void activateApp(Context context, String applicationId) {
        activations.add(applicationId);
    }

    /** The application ids activated so far (stand-in only, for tests). */
    public static synchronized List<String> activations() {
        return new ArrayList<String>(activations);
    }
}
