// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: one instance per process holding the
// in-app defaults and the activated values. No server is reached: the values "served" are those
// given to setServedValues (none unless a test sets them), and fetchAndActivate activates them.
// A getter returns the activated value, else the default, else the type's static default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private static final Map<String, Object> servedValues = new HashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Test hook: the values the next fetch brings; an empty map serves nothing. */
    public static synchronized void setServedValues(Map<String, Object> values) {
        servedValues.clear();
        servedValues.putAll(values);
        if (instance != null) {
            instance.activated.clear();
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /** Activates the served values; the result tells whether anything new was activated. */
    public Task<Boolean> fetchAndActivate() {
        synchronized (FirebaseRemoteConfig.class) {
            boolean changed = !activated.equals(servedValues);
            activated.clear();
            activated.putAll(servedValues);
            return Tasks.forResult(changed);
        }
    }

    private Object getValue(String key) {
        synchronized (FirebaseRemoteConfig.class) {
            Object value = activated.get(key);
            return value != null ? value : defaults.get(key);
        }
    }

    public String getString(String key) {
        Object value = getValue(key);
        return value != null ? String.valueOf(value) : "";
    }

    public long getLong(String key) {
        Object value = getValue(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value != null ? Long.parseLong(String.valueOf(value).trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        Object value = getValue(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && "true".equalsIgnoreCase(String.valueOf(value).trim());
    }
}
