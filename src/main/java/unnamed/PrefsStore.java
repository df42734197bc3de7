/*
 * Process-wide store for SDK settings and the login session, backed by one private
 * SharedPreferences file opened from the application context. getInstance creates the single
 * instance lazily with double-checked locking, and init, or its alias getUser, must run before any
 * getter or setter, since prefs and editor stay null until then. Every setter writes through the
 * one shared editor and calls commit, so each change is written synchronously; getters fall back
 * to fixed defaults such as an empty string, false, 0, -1 or Integer.MIN_VALUE. The value
 * accessors are synchronized on the instance, so writes through the shared editor do not
 * interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valraren.gamesdk.models.ScoinSession;

public class PrefsStore {
    /**
     * Single shared instance, created once under the class lock in getInstance.
     */
    private static PrefsStore instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static PrefsStore getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null)
            synchronized (PrefsStore.class) {
                if (instance == null)
                    instance = new PrefsStore();
            }
        return instance;
    }

    public final PrefsStore init(Context context) {
        // Each field is created only while null, so later init calls keep the first file and
        // editor and ignore the new context.
        if (prefs == null)
            prefs = context.getApplicationContext().getSharedPreferences("com.valraren.gamesdk",
                    Context.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();
        return this;
    }

    /**
     * The store of the stored user, initialized with the context.
     */
    public final PrefsStore getUser(Context context) {
        // Returns this same store rather than a user object; it only makes sure init has run.
        return init(context);
    }

    /**
     * Writes all six session fields and sets the logged-in flag to true in one commit; a null
     * session throws on the first line, before anything is put.
     */
    public final synchronized void saveSession(ScoinSession session) {
        editor.putString("com.valraren.gamesdk.pref.accesstoken",
                session.accessToken);
        editor.putString("com.valraren.gamesdk.pref.refreshtoken",
                session.refreshToken);
        editor.putString("com.valraren.gamesdk.pref.expire",
                session.expireDate);
        editor.putString("com.valraren.gamesdk.pref.userid",
                session.userId);
        editor.putString("com.valraren.gamesdk.pref.username",
                session.userName);
        editor.putInt("com.valraren.gamesdk.pref.accountype",
                session.accountType);
        editor.putBoolean(KEY_LOGGED_IN, true);
        editor.commit();
    }

    /**
     * Overwrites the session keys instead of removing them: strings become empty, account type -1
     * and the flag false, which match the defaults the getters return when nothing is stored.
     */
    public final synchronized void clearSession() {
        editor.putString("com.valraren.gamesdk.pref.accesstoken",
                "");
        editor.putString("com.valraren.gamesdk.pref.refreshtoken",
                "");
        editor.putString("com.valraren.gamesdk.pref.expire",
                "");
        editor.putString("com.valraren.gamesdk.pref.userid",
                "");
        editor.putString("com.valraren.gamesdk.pref.username",
                "");
        editor.putInt("com.valraren.gamesdk.pref.accountype",
                -1);
        editor.putBoolean(KEY_LOGGED_IN, false);
        editor.commit();
    }

    public final synchronized String getAgencyId() {
        return prefs.getString("com.valraren.gamesdk.agencyId", "");
    }

    public final synchronized void setAgencyId(String agencyId) {
        editor.putString("com.valraren.gamesdk.agencyId", agencyId);
        editor.commit();
    }

    public final synchronized void setGaId(String gaId) {
        editor.putString("com.valraren.gamesdk.gaId", gaId);
        editor.commit();
    }

    public final synchronized String getUserId() {
        return prefs.getString("com.valraren.gamesdk.pref.userid", "");
    }

    public final synchronized void setEnableLog(boolean enableLog) {
        editor.putBoolean("com.valraren.gamesdk.pref.enablelog", enableLog);
        editor.commit();
    }

    public final synchronized boolean isEnableLog() {
        // Logging reads as off until setEnableLog(true) has been stored.
        return prefs.getBoolean("com.valraren.gamesdk.pref.enablelog", false);
    }

    public final synchronized void setApiKey(String key) {
        editor.putString("com.valraren.gamesdk.pref.apikey", key);
        editor.commit();
    }

    public final synchronized String getApiKey() {
        return prefs.getString("com.valraren.gamesdk.pref.apikey", "");
    }

    public final synchronized void setFloatButton(boolean enable) {
        editor.putBoolean(KEY_FLOAT_BUTTON, enable);
        editor.commit();
    }

    public final synchronized void setSbApiKey(String key) {
        editor.putString("com.valraren.gamesdk.pref.sb_apikey", key);
        editor.commit();
    }

    public final synchronized String getSbApiKey() {
        return prefs.getString("com.valraren.gamesdk.pref.sb_apikey", "");
    }

    public final synchronized void setDate(String date) {
        editor.putString("com.valraren.gamesdk.date", date);
        editor.commit();
    }

    /**
     * The caller chooses the value returned when no date is stored.
     */
    public final synchronized String getDate(String defaultValue) {
        return prefs.getString("com.valraren.gamesdk.date", defaultValue);
    }

    public final synchronized void setShowUpdate(boolean onoff) {
        editor.putBoolean(KEY_SHOW_UPDATE, onoff);
        editor.commit();
    }

    public final synchronized boolean isShowUpdate() {
        return prefs.getBoolean(KEY_SHOW_UPDATE, false);
    }

    /**
     * No method of this class writes this key; with nothing stored it reads false.
     */
    public final synchronized boolean isNeverShowUpdate() {
        return prefs.getBoolean(KEY_NEVER_SHOW_UPDATE, false);
    }

    /**
     * Only these keys are constants; the others are written inline, so renaming such a key means
     * changing its getter and its setter together.
     */
    private static final String KEY_LOGGED_IN =
            "com.valraren.gamesdk.pref.login";
    private static final String KEY_FLOAT_BUTTON =
            "com.valraren.gamesdk.pref.floatbutton";
    private static final String KEY_SHOW_UPDATE =
            "com.valraren.gamesdk.showUpdate";
    private static final String KEY_NEVER_SHOW_UPDATE =
            "com.valraren.gamesdk.neverShowUpdate";

    public final synchronized String getAccessToken() {
        return prefs.getString("com.valraren.gamesdk.pref.accesstoken", "");
    }

    public final synchronized int getAccountType() {
        // Returns -1 both when nothing is stored and after clearSession.
        return prefs.getInt("com.valraren.gamesdk.pref.accountype", -1);
    }

    public final synchronized void setAvatar(String path) {
        editor.putString("com.valraren.gamesdk.pref.avatar", path);
        editor.commit();
    }

    public final synchronized void setPaymentInfo(String paymentInfo) {
        editor.putString("com.valraren.gamesdk.payment.info",
                paymentInfo);
        editor.commit();
    }

    public final synchronized void setLoginCount(int count) {
        editor.putInt("com.valraren.gamesdk.pref.login.count", count);
        editor.commit();
    }

    public final synchronized int getLoginCount() {
        // A missing count reads as 0.
        return prefs.getInt("com.valraren.gamesdk.pref.login.count", 0);
    }

    public final synchronized void setAutoLogin(boolean onOff) {
        editor.putBoolean("com.valraren.gamesdk.pref.auto.login", onOff);
        editor.commit();
    }

    public final synchronized String getGmcId() {
        return prefs.getString(KEY_GMC_ID, "");
    }

    public final synchronized void setGmcId(String gmcId) {
        editor.putString(KEY_GMC_ID, gmcId);
        editor.commit();
    }

    public final synchronized int getGmcAppVersion() {
        // Returns Integer.MIN_VALUE when no version has been stored.
        return prefs.getInt(KEY_GMC_APP_VERSION, Integer.MIN_VALUE);
    }

    public final synchronized void setGmcAppVersion(int version) {
        editor.putInt(KEY_GMC_APP_VERSION, version);
        editor.commit();
    }

    private static final String KEY_GMC_ID =
            "com.valraren.gamesdk.pref.gmc.id";

    private static final String KEY_GMC_APP_VERSION =
            "com.valraren.gamesdk.pref.gmc.app.version";
}
