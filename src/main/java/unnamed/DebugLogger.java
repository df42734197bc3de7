/*
 * Logcat wrapper whose debug, info and error calls print only when PrefsStore reported logging
 * enabled.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class DebugLogger {

    private boolean enabled = false;

    /**
     * The flag is read once here, so changing the stored setting later does not affect an existing
     * logger.
     */
    public DebugLogger(Context context) {
        enabled = PrefsStore.getInstance().init(context).isEnableLog();
    }

    public final void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public final void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public final void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
