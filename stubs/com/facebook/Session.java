// Stand-in for Facebook SDK 3.x com.facebook.Session. No Facebook app or network: opening a
// session succeeds for the user a test (or the example) handed to setTestUser; without one the
// open fails and the session ends CLOSED_LOGIN_FAILED. Callbacks run on the main looper.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Permissions are dropped here; the real OpenRequest keeps them for the login request.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }

    private static final String SAVED_STATE_KEY = "com.facebook.sdk.Session.standin.opened";
    private static Session activeSession;
    private static GraphUser testUser;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    GraphUser user;

    public Session(Context context) {
    }

    /** Stand-in only: the user that the next opened session logs in as (null: opening fails). */
    public static synchronized void setTestUser(GraphUser user) {
        testUser = user;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session restoreSession(Context context, Object tokenCachingStrategy,
                                         StatusCallback callback, Bundle bundle) {
        if (bundle == null || !bundle.containsKey(SAVED_STATE_KEY)) {
            return null;
        }
        Session session = new Session(context);
        if (bundle.getBoolean(SAVED_STATE_KEY)) {
            session.state = SessionState.CREATED_TOKEN_LOADED;
        }
        session.addCallback(callback);
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && bundle != null) {
            // Only an opened flag is saved, not the session with its token as in the real SDK.
            bundle.putBoolean(SAVED_STATE_KEY, session.isOpened());
        }
    }

    public static Session openActiveSession(Activity activity, Fragment fragment,
                                            boolean allowLoginUI, StatusCallback callback) {
        // allowLoginUI is ignored here; the real SDK shows login UI only when it is true.
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(fragment).setCallback(callback));
        return session;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public final boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public final void openForRead(OpenRequest openRequest) {
        addCallback(openRequest.callback);
        synchronized (Session.class) {
            user = testUser;
        }
        // Opens at once as the test user with no login UI or OPENING state, unlike the real SDK.
        if (user != null) {
            changeState(SessionState.OPENED, null);
        } else {
            changeState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt failed"));
        }
    }

    public final void closeAndClearTokenInformation() {
        user = null;
        changeState(SessionState.CLOSED, null);
    }

    /** The stand-in opens without a login Activity, so no result is ever pending here. */
    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final void addCallback(StatusCallback callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public final void removeCallback(StatusCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    private void changeState(final SessionState newState, final Exception exception) {
        state = newState;
        final List<StatusCallback> toCall;
        synchronized (callbacks) {
            toCall = new ArrayList<StatusCallback>(callbacks);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : toCall) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }
}
