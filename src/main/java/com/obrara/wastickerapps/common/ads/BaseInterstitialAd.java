/*
 * Base for one interstitial ad slot that subclasses configure with an ad type, per-network unit
 * ids, a dismissal hook and a reload rule. initOrLoad waits for the ad SDK, retrying every 500 ms
 * at most five times, then creates the MAX ad or goes straight to AdMob; later calls go to loadAd.
 * Results flow back, for AdMob via InterstitialLoadCallback and InterstitialFullScreenCallback,
 * into onLoaded, onLoadFailed, onOpened, onDisplayFailed and onInterstitialClosed. show stores the
 * caller's callback, which completeCallback fires once after close, display failure or no ad.
 * Failures schedule reloads with growing delays.
 */
package com.obrara.wastickerapps.common.ads;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.ads2.AdEvent;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.listeners.AdLoadCallback;

import lib.core.util.Logger;
import lib.core.util.callback.AdRequestCallback;

import java.util.concurrent.TimeUnit;

public abstract class BaseInterstitialAd {
    /**
     * Package-visible so InterstitialLoadCallback can set it on load and
     * InterstitialFullScreenCallback can clear it after dismissal or a display failure; for AdMob
     * a non-null value is what counts as ready.
     */
    InterstitialAd admobAd;
    private MaxInterstitialAd maxAd;
    private Handler retryHandler;
    private Handler initRetryHandler;
    /**
     * Counts SDK-readiness checks in initOrLoad; on the sixth call without a ready SDK the request
     * is discarded instead of retried. Nothing in this class resets it.
     */
    private int initAttempts;
    /**
     * Callback from the most recent show, cleared after it fires once.
     */
    private AdRequestCallback callback;
    /**
     * True while a network load is outstanding; loadAd refuses to start another unless
     * AdsManager.isInterstitialDue returns true.
     */
    private boolean loading = false;

    /**
     * Drives the backoff in scheduleRetry; onLoaded resets it to zero.
     */
    protected int retryCount = 0;
    /**
     * Set once the first init with a ready SDK has run; from then on initOrLoad only calls loadAd.
     */
    protected boolean initStarted = false;

    public abstract AdUnit getAdType();

    public abstract String getAdmobUnitId(BaseActivity activity);

    public abstract String getMaxUnitId(BaseActivity activity);

    public abstract void onAdDismissed(BaseActivity activity);

    public abstract boolean shouldReload(BaseActivity activity);

    private void onInterstitialClicked(BaseActivity activity) {
        activity.logAdEvent(AdEvent.AD_CLICKED, getAdType());
    }

    /* package */ final void onInterstitialClosed(BaseActivity activity) {
        onAdDismissed(activity);

        activity.logAdEvent(AdEvent.AD_CLOSED, getAdType());
        if (shouldReload(activity)) {
            loadAd(activity, null);
        }

        completeCallback();
    }

    /* package */ final void onLoadFailed(BaseActivity activity, AdLoadCallback adLoadCallback) {
        // Clears loading so the delayed retry can start, lets the load callback finish, and
        // schedules a backoff reload.
        activity.logAdEvent(AdEvent.AD_FAILED, getAdType());
        loading = false;

        if (adLoadCallback != null) {
            adLoadCallback.onFinished();
        }

        scheduleRetry(activity);
        AdsManager.checkMonetizationSwitch(activity);
    }

    /**
     * Re-enters initOrLoad from the posted runnable; initAttempts already counts this attempt.
     */
    private void retryInit(BaseActivity activity, @Nullable AdLoadCallback adLoadCallback) {
        Logger.logInfo("TAG_ADS", getAdType() + " SDK not initialized for interstitial. Retry later (500ms " + initAttempts + "/6) " + activity.getDebugTag());
        initOrLoad(activity, adLoadCallback);
    }

    /**
     * Passes a null callback so the original load listener is not notified again by retries.
     */
    private void reloadAfterDelay(final BaseActivity activity) {
        loadAd(activity, null);
    }

    /**
     * If nothing can be shown (no ready MAX ad, or no AdMob ad held), the callback completes at
     * once so the caller is not left waiting. On AdMob a held admobAd is shown without a further
     * readiness check.
     */
    public void show(Activity context, String appLovinPlacement, AdRequestCallback callback) {
        Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " show interstitial");
        this.callback = callback;

        if (AdsManager.isAppLovinActive) {
            if (maxAd != null && isAdReady()) {
                maxAd.showAd(appLovinPlacement);
            } else {
                completeCallback();
            }
        } else {
            if (admobAd != null) {
                admobAd.show(context);
            } else {
                completeCallback();
            }
        }
    }

    /**
     * Nulling after the call makes it fire at most once per show, whichever of close, display
     * failure or no ad comes first.
     */
    protected void completeCallback() {
        if (callback != null) {
            callback.onComplete(true);
            callback = null;
        }
    }

    /**
     * Drops both handlers, the MAX listener and both ad references so no posted retry or listener
     * event reaches the activity after release.
     */
    public void release() {
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
        if (maxAd != null) {
            maxAd.setListener(null);
            maxAd = null;
        }
        if (admobAd != null) {
            admobAd = null;
        }

        if (initRetryHandler != null) {
            initRetryHandler.removeCallbacksAndMessages(null);
            initRetryHandler = null;
        }
    }

    /**
     * Attempt example with the SDK not ready: calls 1 to 5 each post a retry 500 ms later; on call
     * 6 initAttempts reaches 6 and onDiscarded is sent, about 2.5 s after the first call. Once the
     * SDK is ready, onStart fires before the network init and initStarted is set.
     */
    public void initOrLoad(BaseActivity activity, @Nullable AdLoadCallback adLoadCallback) {
        if (activity.isUnavailable()) {
            return;
        }

        if (!initStarted) {
            if (!AdsManager.isAdsReady()) {
                initAttempts++;
                if (initAttempts < 6) {
                    Runnable runnable = () -> retryInit(activity, adLoadCallback);
                    initRetryHandler = new Handler();
                    initRetryHandler.postDelayed(runnable, 500);
                } else {
                    Logger.logInfo("TAG_ADS", getAdType() + " SDK not initialized for interstitial. Discard");
                    if (adLoadCallback != null) {
                        adLoadCallback.onDiscarded();
                    }
                }
            } else {
                if (adLoadCallback != null) {
                    adLoadCallback.onStart();
                }

                if (AdsManager.isAppLovinActive) {
                    initAndLoadMax(activity, adLoadCallback);
                } else {
                    initAndLoadAdmob(activity, adLoadCallback);
                }
                initStarted = true;
            }
        } else {
            loadAd(activity, adLoadCallback);
        }
    }

    public void initAndLoadAdmob(BaseActivity activity, @Nullable AdLoadCallback adLoadCallback) {
        Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " Init & load interstitial  " + activity.getDebugTag());
        loadAd(activity, adLoadCallback);
    }

    /**
     * Creates the MAX interstitial once and routes its listener events into the shared handlers;
     * the rewarded-video methods required by MaxRewardedAdListener are left empty.
     */
    public void initAndLoadMax(BaseActivity activity, @Nullable AdLoadCallback adLoadCallback) {
        Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " Init & load interstitial " + activity.getDebugTag());
        maxAd = new MaxInterstitialAd(getMaxUnitId(activity), activity);
        maxAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                onLoaded(activity, adLoadCallback);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                onOpened(activity);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                onInterstitialClosed(activity);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                onInterstitialClicked(activity);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                onLoadFailed(activity, adLoadCallback);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                onDisplayFailed(activity, error.getMessage());
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
            }
        });

        loadAd(activity, adLoadCallback);
    }

    /**
     * Treats a display failure like a load failure: clears loading, schedules a reload and
     * completes the show callback so the caller continues.
     */
    protected void onDisplayFailed(BaseActivity activity, String errorMessage) {
        Logger.logWarning(activity, errorMessage);
        activity.logAdEvent(AdEvent.AD_FAILED_DISPLAY, getAdType());
        loading = false;
        scheduleRetry(activity);
        AdsManager.checkMonetizationSwitch(activity);
        completeCallback();
    }

    protected void onLoaded(BaseActivity activity, @Nullable AdLoadCallback adLoadCallback) {
        activity.logAdEvent(AdEvent.AD_LOADED, getAdType());
        // With the count back at zero, the next failure waits 3 s again.
        retryCount = 0; // Reset delay on success
        loading = false;

        if (adLoadCallback != null) {
            adLoadCallback.onFinished();
        }
    }

    /**
     * onAdDismissed also runs here, so the subclass hook fires when the ad opens as well as when
     * it closes.
     */
    protected void onOpened(BaseActivity activity) {
        activity.logAdEvent(AdEvent.AD_OPENED, getAdType());
        onAdDismissed(activity);
    }

    /**
     * MAX needs the SDK's own isReady; for AdMob holding an ad is enough, since admobAd is set on
     * a successful load and cleared on a failed load, dismissal or display failure.
     */
    public boolean isAdReady() {
        return (AdsManager.isAppLovinActive && maxAd != null && maxAd.isReady())
                || (!AdsManager.isAppLovinActive && admobAd != null);
    }

    public void loadAd(BaseActivity activity, @Nullable AdLoadCallback callback) {
        if (activity.isUnavailable()) {
            return;
        }

        // Logging only; the method carries on either way.
        if (isAdReady()) {
            Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " - load interstitial - interstitial already loaded & ready - " + activity.getDebugTag());
        }

        if (loading) {
            // A load is already running: skip it unless it has been pending for too long
            if (!AdsManager.isInterstitialDue()) {
                Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " - load interstitial already in progress. Discard - "+ activity.getDebugTag());
                return;
            }

            AdsManager.resetInterstitialCount();
            this.loading = false; // Failsafe to continue in case interstitial is stuck in loading for too long
            Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " - load interstitial already in progress for too long time. Retry loading - "+ activity.getDebugTag());
        }
        try {
            if (AdsManager.isAppLovinActive) {
                // Nothing loads on MAX until initAndLoadMax has created maxAd, and an ad that is
                // already ready is not reloaded.
                if (maxAd != null) {
                    Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " - load - " + activity.getDebugTag());
                    if (!maxAd.isReady()) {
                        loading = true;
                        maxAd.loadAd();
                        activity.logAdEvent(AdEvent.LOAD_AD, getAdType());
                    }
                }
            } else {
                // On AdMob every call that passes the guards issues a new load, even if an ad is
                // held; a fresh InterstitialLoadCallback carries this owner, the activity and the
                // load callback to the result.
                this.loading = true;

                Logger.logInfo(AdsManager.getAdsLogTag(), getAdType() + " - load - " + activity.getDebugTag());
                activity.logAdEvent(AdEvent.LOAD_AD, getAdType());

                AdRequest adRequest = AdsManager.buildAdMobRequest(activity, false);
                InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(this, activity, callback);
                InterstitialAd.load(activity, getAdmobUnitId(activity), adRequest, loadCallback);
            }
        } catch (Exception e) {
            Logger.logWarning(activity, getAdType() + " loadInterstitial " + e.getLocalizedMessage() + " - " + activity.getDebugTag());
        }
    }

    /**
     * Reloads only when the subclass allows it, going through initOrLoad so a slot not yet
     * initialised is set up first.
     */
    public void reloadIfEligible(BaseActivity activity, @Nullable AdLoadCallback callback) {
        if (shouldReload(activity)) {
            initOrLoad(activity, callback);
        }
    }

    public void scheduleRetry(final BaseActivity activity) {
        retryCount++;
        // Exponential backoff: 3^retryCount seconds
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(3.0,
                retryCount));

        retryHandler = new Handler();
        retryHandler.postDelayed(() -> reloadAfterDelay(activity), delay);
    }
}
