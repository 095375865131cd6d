/*
 * Holds the process-wide Firebase Remote Config handle and exposes typed ad, interstitial and CDN
 * settings read from it. initRemoteConfig must run first: until it sets the static handle, each
 * getter returns its hard-coded fallback or the caller's default. Setup registers in-app defaults
 * and starts an asynchronous fetch-and-activate, so values read before that completes come from
 * those defaults. Three gates roll a random number once per process against a percentage and cache
 * the outcome in paired static flags.
 */
package com.obrara.wastickerapps.common.config;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obrara.wastickerapps.common.RemoteDefaults;
import com.obrara.wastickerapps.common.ads.AdsDebugHelper;

import lib.core.util.Logger;

import java.util.Random;

public class RemoteAdConfig {

    /**
     * Shared by every static getter; null means initRemoteConfig has not run, and each getter then
     * falls back.
     */
    protected static FirebaseRemoteConfig remoteConfig;

    /**
     * Fetch and activation run asynchronously with a listener tied to the activity, and the
     * outcome is only logged, so getters keep the defaults or earlier values until activation
     * lands.
     */
    private static void fetchRemoteConfig(final Activity activity) {
        if (remoteConfig != null)
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> {
                if (task.isSuccessful()) {
                    Logger.info("TAG_ACTIVITY", "Firebase Remote Config params.");
                } else
                    Logger.error(activity, "TAG_ACTIVITY", "Failed to update Firebase params");
            });
    }

    /**
     * Once the handle exists defaultValue is ignored, so the caller's default only covers the
     * uninitialised case.
     */
    public static String getBannerId(String defaultValue) {
        return remoteConfig != null ? remoteConfig.getString("admob_banner_id") : defaultValue;
    }

    public static String getNativeDownloadPackageId(String defaultValue) {
        return remoteConfig != null ? remoteConfig.getString("admob_native_download_package_new_id") : defaultValue;
    }

    /**
     * A fallback of 0 means no roll from 0 to 99 can pass while the handle is null.
     */
    private static long getNativeDownloadAdmobPercent() {
        return remoteConfig != null ? remoteConfig.getLong("native_download_admob_percent") : 0;
    }

    public static long getTrafficPercent() {
        // A debug override takes precedence over the remote value
        if (AdsDebugHelper.debugAdMobTraffic != null)
            return AdsDebugHelper.debugAdMobTraffic;

        return remoteConfig != null ? remoteConfig.getLong("admob_traffic_percent") : 100;
    }

    public static String getAppOpenId(String defaultValue) {
        return remoteConfig != null ? remoteConfig.getString("admob_app_open_id") : defaultValue;
    }

    public static long getAppOpenMaxLaunchHours() {
        return remoteConfig != null ? remoteConfig.getLong("app_open_max_last_launch_hours") : 24;
    }

    public static String getBannerAdaptiveId(String defaultValue) {
        return remoteConfig != null ? remoteConfig.getString("admob_banner_adaptative_id") : defaultValue;
    }

    public static long getBannerAdaptivePercent() {
        return remoteConfig != null ? remoteConfig.getLong("banner_adaptative_percent_new") : 10;
    }

    public static boolean isFacebookNativeBannerEnabled() {
        return remoteConfig != null ? remoteConfig.getBoolean("facebook_native_banner_enabled") : false;
    }

    public static String getInterstitialAddWaId(String defaultValue) {
        return remoteConfig != null ? remoteConfig.getString("admob_interstitial_add_wa_id") : defaultValue;
    }

    public static String getInterstitialOpenPackageId(String defaultValue) {
        return remoteConfig != null ? remoteConfig.getString("admob_interstitial_open_package_id") : defaultValue;
    }

    public static long getLaunchInterstitialCount() {
        return remoteConfig != null ? remoteConfig.getLong("launch_interstitial_count") : 5;
    }

    public static long getPackOpensRequiredForInterstitial() {
        return remoteConfig != null ? remoteConfig.getLong("pack_opens_required_for_interstitial") : 5;
    }

    public static long getShareStickerRequiredForInterstitial() {
        return remoteConfig != null ? (int)remoteConfig.getLong("share_sticker_required_for_interstitial") : 5;
    }

    public static boolean isAdmobOnlyWhenFullConsent() {
        return remoteConfig != null ? remoteConfig.getBoolean("admob_only_when_full_consent") : true;
    }

    public static long getUseCdnPercent() {
        return remoteConfig != null ? remoteConfig.getLong("useCDNPercent") : 100;
    }

    /**
     * A second call does nothing because the handle is already set. Exceptions are swallowed, so a
     * failure leaves getters on their fallbacks, or on the handle if it was already assigned.
     */
    public static void initRemoteConfig(Activity activity) {
        try {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
                remoteConfig.setDefaultsAsync(RemoteDefaults.remoteConfigDefaults);
                fetchRemoteConfig(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * trafficChecked marks that the roll happened; trafficAllowed keeps its outcome for the rest
     * of the process.
     */
    private static boolean trafficChecked;
    private static boolean trafficAllowed;

    /**
     * Rolls 0 to 99 once and passes if below the traffic percent: with 30, rolls 0 to 29 pass.
     * Later calls return the cached answer even if the remote percent changes.
     */
    public static boolean isTrafficAllowed() {
        if (trafficChecked)
            return trafficAllowed;

        trafficChecked = true;
        trafficAllowed = false;

        Random r = new Random();
        int number = r.nextInt(100);

        if (number < RemoteAdConfig.getTrafficPercent())
            trafficAllowed = true;

        return trafficAllowed;
    }

    private static boolean cdnChecked;
    private static boolean cdnAllowed;

    public static boolean isCdnAllowed() {
        if (cdnChecked)
            return cdnAllowed;

        cdnChecked = true;
        cdnAllowed = false;

        Random r = new Random();
        int number = r.nextInt(100);

        if (number < RemoteAdConfig.getUseCdnPercent())
            cdnAllowed = true;

        return cdnAllowed;
    }

    private static boolean adMobChecked;
    private static boolean adMobAllowed;

    /**
     * With the handle unset the percent is 0, so a call made before initRemoteConfig caches false
     * for the whole process.
     */
    public static boolean isNativeDownloadAdmobAllowed() {
        if (adMobChecked)
            return adMobAllowed;

        adMobChecked = true;
        adMobAllowed = false;

        Random r = new Random();
        int number = r.nextInt(100);

        if (number < RemoteAdConfig.getNativeDownloadAdmobPercent())
            adMobAllowed = true;

        return adMobAllowed;
    }
}
