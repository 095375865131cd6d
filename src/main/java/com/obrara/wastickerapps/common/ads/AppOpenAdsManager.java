/*
 * Loads and shows an AdMob app-open ad whenever the app process comes to the foreground. The
 * constructor registers the instance for two kinds of events: activity callbacks, which track the
 * activity currently started or resumed, and process lifecycle events, whose ON_START calls
 * showAdIfAvailable. Showing needs four things: an ad loaded less than four hours ago, no ad
 * already on screen, an app that is not ad-free, and a BaseActivity whose opening count or hours
 * since the last ad reach its limits. When no usable ad or no current activity exists, a fresh
 * load is started instead. Once an ad is shown, the last-ad time and the opening counters in
 * preferences are reset. On dismissal the ad is dropped and the next one is fetched.
 */
package com.obrara.wastickerapps.common.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.AdStrings;
import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.prefs.AppOpenPrefs;
import com.obrara.wastickerapps.common.ads2.AdEvent;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.ads2.Screen;

import lib.core.util.Logger;
import lib.core.util.PreferencesHelper;
import lib.core.util.TimeUtils;
import lib.core.util.callback.AdRequestCallback;

import java.util.Date;

public class AppOpenAdsManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set true when the ad reports it is on screen and false when it is dismissed; while true,
     * showAdIfAvailable will not show another ad.
     */
    public static boolean isAdShowing;
    /**
     * Set true just before show is called on an ad and not cleared anywhere in this class.
     */
    public static boolean hasShownAd;
    /**
     * Static, so callers can register it without holding the manager; it is told true after an ad
     * is dismissed, and the constructor clears it.
     */
    private static AdRequestCallback adDismissedListener;
    /**
     * Told true when a load succeeds and false when it fails.
     */
    private static AdRequestCallback adLoadListener;
    private final SmileyApplication application;
    /**
     * The last activity started or resumed; the ad is shown over it, and it becomes null when any
     * activity is destroyed.
     */
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Wall-clock time of the last successful load, used by the four-hour freshness check.
     */
    private long loadTimeMillis = 0L;

    /**
     * Registering with ProcessLifecycleOwner makes onStart run when the app as a whole enters the
     * foreground, not on every activity start.
     */
    public AppOpenAdsManager(SmileyApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        adDismissedListener = null;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Passes the bundled AdMob id string to RemoteAdConfig, which returns the unit id to load.
     */
    private String getAdUnitId() {
        return RemoteAdConfig.getAppOpenId(this.application.getString(AdStrings.admob_app_open_id));
    }

    /**
     * Either limit is enough. With max openings 3 and max hours 24, opening_count_a at 3 returns
     * true even if only 2 hours have passed, and 30 hours returns true even at 0 openings.
     */
    public static boolean isAppOpenConditionsMet(BaseActivity activity) {
        PreferencesHelper prefs = activity.prefs;
        boolean conditionsMet = false;
        int openedWithoutAd = prefs.getInt("opening_count_a", 0);
        boolean openCountReached;
        if (openedWithoutAd >= activity.getMaxOpeningsWithoutAd()) {
            openCountReached = true;
        } else {
            openCountReached = false;
        }

        long lastAdTime = AppOpenPrefs.getInstance().getLastAdTime(activity);
        int hoursSinceLastAd = TimeUtils.hoursBetween((new Date()).getTime(), lastAdTime);
        boolean hoursReached;
        if (hoursSinceLastAd >= activity.getMaxHoursWithoutAd()) {
            hoursReached = true;
        } else {
            hoursReached = false;
        }

        if (openCountReached || hoursReached) {
            conditionsMet = true;
        }

        Logger.debug(AdsManager.getAdsLogTag(), "isAppOpenConditionsMet=" + conditionsMet + " - hours=" + hoursSinceLastAd + " (max=" + activity.getMaxHoursWithoutAd() + ") - openedWithoutAd=" + openedWithoutAd + " (max=" + activity.getMaxOpeningsWithoutAd() + ")");
        return conditionsMet;
    }

    /**
     * Called after an ad is shown, so the launch counter and the sticker-related counters all
     * restart from zero.
     */
    public static void resetOpeningCounts(Context context) {
        PreferencesHelper prefs = new PreferencesHelper(context);
        resetLaunchOpeningCount(prefs);
        resetStickerOpeningCount(prefs);
    }

    private static void resetLaunchOpeningCount(PreferencesHelper prefs) {
        Logger.debug(AdsManager.getAdsLogTag(), "Reset launch opening count for ads");
        prefs.putInt("opening_count_a", 0);
    }

    private static void resetStickerOpeningCount(PreferencesHelper prefs) {
        Logger.debug(AdsManager.getAdsLogTag(), "Reset sticker opening count for ads");
        prefs.putInt("opened_without_interstitial", 0);
        prefs.putInt("open_pack_count", 0);
        prefs.putInt("share_sticker_count_without_ad", 0);
    }

    public static void setAdDismissedListener(AdRequestCallback listener) {
        adDismissedListener = listener;
    }

    public static void setAdLoadListener(AdRequestCallback listener) {
        adLoadListener = listener;
    }

    /**
     * Compares elapsed milliseconds with hours times HOUR_IN_MILLIS. For 4 hours the limit is
     * 14,400,000 ms, so an ad loaded 3 h 59 min ago passes and one loaded exactly 4 h ago fails.
     */
    private boolean isLoadedWithinHours(long hours) {
        long loadTime = this.loadTimeMillis;
        return (new Date()).getTime() - (loadTime) < hours * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Does nothing while a fresh ad is held; otherwise it starts an asynchronous load whose
     * callback stores the ad and its load time.
     */
    public void fetchAd() {
        if (this.isAdAvailable()) {
            Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - fetchAd - ad already available. Discard.");
        } else {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                // A failed load leaves appOpenAd as it was, so isAdAvailable stays false and the
                // next showAdIfAvailable call tries loading again.
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppOpenAdsManager.this.application.logAdEvent(AdEvent.AD_FAILED, AdUnit.ADMOB_APP_OPEN, Screen.SPLASH);
                    if (AppOpenAdsManager.adLoadListener != null) {
                        AppOpenAdsManager.adLoadListener.onComplete(false);
                    }

                }

                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenAdsManager.this.application.logAdEvent(AdEvent.AD_LOADED, AdUnit.ADMOB_APP_OPEN, Screen.SPLASH);
                    AppOpenAdsManager.this.appOpenAd = ad;
                    // The load time is recorded only on success, so freshness is measured from
                    // when the ad arrived.
                    AppOpenAdsManager.this.loadTimeMillis = (new Date()).getTime();
                    if (AppOpenAdsManager.adLoadListener != null) {
                        AppOpenAdsManager.adLoadListener.onComplete(true);
                    }

                }
            };
            AdRequest request = AdsManager.buildAdMobRequest(this.application, true);
            this.application.logAdEvent(AdEvent.LOAD_AD, AdUnit.ADMOB_APP_OPEN, Screen.SPLASH);
            AppOpenAd.load(this.application, this.getAdUnitId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }

    }

    /**
     * A null ad also covers the initial zero load time.
     */
    public boolean isAdAvailable() {
        // A loaded ad is only used within 4 hours of loading
        return this.appOpenAd != null && this.isLoadedWithinHours(4L);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Clears the reference whichever activity is destroyed; until another activity starts or
     * resumes, showAdIfAvailable fetches instead of showing.
     */
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Set on start as well as on resume, so an activity is already recorded when the process
     * ON_START event arrives.
     */
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * Fires when the app enters the foreground, including the first launch, and tries to show a
     * held ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.showAdIfAvailable();
        Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - onStart");
    }

    /**
     * Returns true only when show was called on the ad. Ad-free apps return false without loading.
     * A missing or stale ad, one already on screen, or no current activity triggers fetchAd and
     * returns false. Failing the open-count conditions, or an activity that is not a BaseActivity,
     * returns false and keeps the loaded ad for later.
     */
    public boolean showAdIfAvailable() {
        if (this.application != null && !this.application.isAdFree()) {
            if (!isAdShowing && this.isAdAvailable()) {
                Activity activity = this.currentActivity;
                if (activity == null) {
                    Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - Can not show ad.");
                    this.fetchAd();
                    return false;
                }

                if (activity instanceof BaseActivity) {
                    if (!isAppOpenConditionsMet((BaseActivity) activity)) {
                        Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - open count conditions not met. Discard showing ad.");
                        return false;
                    }

                    Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - will show ad.");
                    // These callbacks fire asynchronously after show; each path that ends the ad
                    // drops it and refills it through fetchAd.
                    FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            AppOpenAdsManager.this.application.logAdEvent(AdEvent.AD_CLOSED, AdUnit.ADMOB_APP_OPEN, Screen.SPLASH);
                            // The ad must be cleared before fetchAd, because fetchAd discards the
                            // request while isAdAvailable is still true.
                            AppOpenAdsManager.this.appOpenAd = null;
                            AppOpenAdsManager.isAdShowing = false;
                            AppOpenAdsManager.this.fetchAd();
                            if (AppOpenAdsManager.adDismissedListener != null) {
                                AppOpenAdsManager.adDismissedListener.onComplete(true);
                            }

                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppOpenAdsManager.this.application.logAdEvent(AdEvent.AD_FAILED_DISPLAY, AdUnit.ADMOB_APP_OPEN, Screen.SPLASH);
                            // Cleared before fetchAd for the same reason, so the failed ad gets
                            // replaced.
                            AppOpenAdsManager.this.appOpenAd = null;
                            AppOpenAdsManager.this.fetchAd();
                        }

                        public void onAdShowedFullScreenContent() {
                            AppOpenAdsManager.this.application.logAdEvent(AdEvent.AD_DISPLAYED, AdUnit.ADMOB_APP_OPEN, Screen.SPLASH);
                            AppOpenAdsManager.isAdShowing = true;
                            // Recording the display time and zeroing the counters keeps
                            // isAppOpenConditionsMet false until a limit is reached again.
                            AppOpenPrefs.getInstance().setLastAdTime(AppOpenAdsManager.this.application, (new Date()).getTime());
                            AppOpenAdsManager.resetOpeningCounts(AppOpenAdsManager.this.application);
                        }
                    };
                    hasShownAd = true;
                    // The callback is attached before show so that the display and dismissal
                    // events reach it.
                    this.appOpenAd.setFullScreenContentCallback(contentCallback);
                    this.appOpenAd.show(this.currentActivity);
                } else {
                    Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - not in a compatible activity. Discard showing ad.");
                    return false;
                }

                return true;
            } else {
                Logger.info("TAG_ADS-AdMob", AdUnit.ADMOB_APP_OPEN + " - Can not show ad.");
                this.fetchAd();
                return false;
            }
        } else {
            return false;
        }
    }
}
