package com.obrara.wastickerapps.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's opening statistics, kept in their own preferences file: how many times the app was
 * launched, when the last app-open ad was shown, and the version they were counted for.
 */
public class AppOpenPrefs {

    private static final String PREFS_NAME = "app_open_prefs";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_LAST_AD_TIME = "last_app_open_ad_time";
    private static final String KEY_VERSION_NAME = "version_name";

    private static AppOpenPrefs instance;

    private AppOpenPrefs() {
    }

    public static synchronized AppOpenPrefs getInstance() {
        if (instance == null) {
            instance = new AppOpenPrefs();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Counts one launch of the app and returns the new count. */
    public int countLaunch(Context context) {
        int count = getLaunchCount(context) + 1;
        getPrefs(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
        return count;
    }

    public int getLaunchCount(Context context) {
        return getPrefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    /** The number of times the app was opened: the launch count. */
    public int getAppOpenCount(Context context) {
        return getLaunchCount(context);
    }

    /** When the last app-open ad was shown, in milliseconds since the epoch; 0 if never. */
    public long getLastAdTime(Context context) {
        return getPrefs(context).getLong(KEY_LAST_AD_TIME, 0L);
    }

    public void setLastAdTime(Context context, long time) {
        getPrefs(context).edit().putLong(KEY_LAST_AD_TIME, time).apply();
    }

    /** Starts the statistics again from zero for the given app version. */
    public void reset(Context context, String versionName) {
        getPrefs(context).edit()
                .putInt(KEY_LAUNCH_COUNT, 0)
                .putLong(KEY_LAST_AD_TIME, 0L)
                .putString(KEY_VERSION_NAME, versionName)
                .apply();
    }
}
