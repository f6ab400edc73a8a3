/*
 * Wraps android.util.Log error, debug and info calls; the "" + prefix turns a null message into
 * the text "null".
 */
package vn.garraren.app.adsungps.util;

import android.util.Log;

/**
 * Log wrappers under the caller's tag.
 */
public class LogUtils {

    public static void error(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, "" + message);
    }
}
