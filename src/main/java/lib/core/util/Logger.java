package lib.core.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's one log facade. Every message goes to logcat under the given tag; the Context
 * parameters name the caller and are not needed to write the line.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Stickers";

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(Context context, String tag, String message) {
        debug(tag, message);
    }

    public static void info(String message) {
        info(DEFAULT_TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logWarning(Context context, String message) {
        Log.w(DEFAULT_TAG, String.valueOf(message));
    }

    public static void error(Context context, String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(Context context, String tag, String message) {
        error(context, tag, message);
    }

    public static void reportError(Context context, String message) {
        error(context, DEFAULT_TAG, message);
    }

    public static void logException(Context context, String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    /** Logs a failure; report tells whether it is worth a crash report, which is the same log here. */
    public static void e(Context context, String message, Throwable e, boolean report) {
        logException(context, DEFAULT_TAG, e == null ? new Exception(message) : e);
    }
}
