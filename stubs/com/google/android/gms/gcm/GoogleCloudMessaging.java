// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Play services' GCM client).
// register() makes no network call: the registration id is derived from the app and the senders.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        this.packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new instance on each call; Play services return a shared one.
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return "gcm-" + packageName + "-" + String.join("-", senderIds);
    }
}
