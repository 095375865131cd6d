package com.obrara.wastickerapps.common.crash;

import android.content.Context;

import lib.core.util.Logger;

/**
 * Crash reporting for the app. No crash service is bundled, so every report goes to the log.
 */
public class CrashHelper {

    private static final String TAG = "CrashHelper";

    public static void log(String message) {
        Logger.info(TAG, message);
    }

    public static void recordException(Throwable e) {
        Logger.logException(null, TAG, e);
    }

    public static void setCustomKey(String key, String value) {
        Logger.info(TAG, key + " = " + value);
    }

    /** Called just before a deliberate crash, so that the report tells it apart from a real one. */
    public static void onForcedCrash(Context context) {
        log("Forced crash from " + context.getClass().getSimpleName());
    }

    /** Reports a failure caught in where; fatal tells whether the operation was abandoned. */
    public static void report(Context context, String where, Throwable e, boolean fatal) {
        Logger.logException(context, TAG, new Exception(where + (fatal ? " (fatal)" : ""), e));
    }
}
