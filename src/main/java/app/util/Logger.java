/*
 * Sends every level to android.util.Log under one tag. The debug switch is static, shared across
 * the whole process, and on until setDebug(false) is called.
 */
package app.util;

import android.util.Log;

/**
 * The watch SDK's log, under one tag. setDebug(false) silences all but errors.
 */
public class Logger {
    private static final String TAG = "WatchSdk";
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String msg) {
        if (debug) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (debug) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (debug) Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
