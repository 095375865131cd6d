/*
 * Reads and writes typed values in one private SharedPreferences file, by default named after the
 * package with a _preferences suffix, the same name the platform gives its default shared
 * preferences. Each put, remove or clear opens its own editor and applies it, so later reads see
 * the new value at once while the disk write goes on in the background.
 */
package lib.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A thin wrapper over the app's default SharedPreferences file. Every write is applied at once.
 */
public class PreferencesHelper {

    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        this(context, context.getPackageName() + "_preferences");
    }

    public PreferencesHelper(Context context, String name) {
        // The application context is used, so the helper keeps no reference to an activity passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
