/*
 * Builds one static map from remote config key to default value, filled once by the static block
 * when the class is first loaded. Ad unit ids are Strings, counts, percents and hours are Long,
 * and switches are Boolean.
 */
package com.obrara.wastickerapps.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app defaults of every remote config key RemoteAdConfig reads: the values in force until
 * a fetch activates others. They match the getters' own fallbacks.
 */
public class RemoteDefaults {

    /**
     * A plain mutable HashMap shared by the whole process, so a put made elsewhere changes what
     * every later reader of the map gets.
     */
    public static final Map<String, Object> remoteConfigDefaults = new HashMap<>();

    static {
        // Both interstitial keys below are given the same id string, so until a fetch sets them
        // apart the two placements use one ad unit.
        remoteConfigDefaults.put("admob_banner_id", "ca-app-pub-3940256099942544/6300978111");
        remoteConfigDefaults.put("admob_banner_adaptative_id", "ca-app-pub-3940256099942544/9214589741");
        remoteConfigDefaults.put("admob_native_download_package_new_id", "ca-app-pub-3940256099942544/2247696110");
        remoteConfigDefaults.put("admob_app_open_id", "ca-app-pub-3940256099942544/9257395921");
        remoteConfigDefaults.put("admob_interstitial_add_wa_id", "ca-app-pub-3940256099942544/1033173712");
        remoteConfigDefaults.put("admob_interstitial_open_package_id", "ca-app-pub-3940256099942544/1033173712");
        // Numbers go in with the L suffix so they box to Long; an int literal would box to
        // Integer, and a reader that casts the value to Long would then throw ClassCastException.
        remoteConfigDefaults.put("native_download_admob_percent", 0L);
        remoteConfigDefaults.put("admob_traffic_percent", 100L);
        remoteConfigDefaults.put("app_open_max_last_launch_hours", 24L);
        remoteConfigDefaults.put("banner_adaptative_percent_new", 10L);
        // Flags are boxed Booleans, so a reader must treat these values as booleans, not as the
        // strings "true" or "false".
        remoteConfigDefaults.put("facebook_native_banner_enabled", false);
        remoteConfigDefaults.put("launch_interstitial_count", 5L);
        remoteConfigDefaults.put("pack_opens_required_for_interstitial", 5L);
        remoteConfigDefaults.put("share_sticker_required_for_interstitial", 5L);
        remoteConfigDefaults.put("admob_only_when_full_consent", true);
        remoteConfigDefaults.put("useCDNPercent", 100L);
    }
}
