/*
 * Android logging behind one static switch; the switch is read on every call, so a change to
 * logEnabled takes effect at once.
 */
package hw.jokebm;

import android.util.Log;

/**
 * 日志: debug/info/log print only while logEnabled is set; error always prints.
 */
public final class PluginLogger {
    public static boolean logEnabled = false;

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (logEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        // Errors skip the switch, so failures still reach logcat in builds with logging turned
        // off.
        Log.e(tag, msg);
    }
}
