// Stand-in for Facebook SDK 3.x com.facebook.Request: the "me" request hands the callback the
// user that the opened Session was opened for (no network).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /**
     * Returns nothing here; the SDK returns the RequestAsyncTask it starts.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = session != null && session.isOpened() ? session.user : null;
                Response response = new Response(user == null ? new Exception("Session is not open") : null);
                if (callback != null) {
                    callback.onCompleted(user, response);
                }
            }
        });
    }
}
