/*
 * Loads, reuses and reports one banner ad for the hosting activity, using AppLovin MAX or Google
 * AdMob (adaptive or fixed-size) and falling back to in-house ads. requestBannerAd is the entry
 * point: it rejects overlapping requests, tries the view held in BannerCache, then defers through
 * deferBannerLoad until the ad SDK is ready, after which loadBanner picks a network. Each loader
 * stores its new view in BannerCache, shows it at once when no callback is given, and routes
 * listener results into onBannerLoaded or onBannerFailed, which clear isLoading and finish the
 * callback. release cancels any deferred load still pending.
 */
package com.obrara.wastickerapps.common.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obrara.wastickerapps.common.AdColors;
import com.obrara.wastickerapps.common.AdStrings;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.LayoutIds;
import com.obrara.wastickerapps.common.ads2.AdEvent;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.support.SafeToast;
import lib.core.util.AdActivityChecker;
import lib.core.util.Logger;
import lib.core.util.callback.AdRequestCallback;

import java.util.Date;
import java.util.Random;

public class BannerAdController2 extends BannerAdController {

    /**
     * Holds the one delayed SDK-readiness check posted by deferBannerLoad, kept so release can
     * cancel it before it runs.
     */
    private Handler retryHandler;
    /**
     * Once set by a failed SDK wait, every later requestBannerAd that gets past the reuse check
     * shows an in-house ad instead of loading; nothing in this class sets it back to false.
     */
    private boolean showInHouse = false;
    /**
     * Current Facebook Audience Network native banner request; its onAdLoaded compares the loaded
     * ad against this field by identity, so a result from an older request is dropped.
     */
    private com.facebook.ads.NativeBannerAd facebookBannerAd;

    public BannerAdController2(BaseActivity activity) {
        super(activity);
    }

    /**
     * Logs an ad event tagged with the adaptive or standard banner type, skipping it when
     * AdActivityChecker reports the activity invalid, since listener callbacks can arrive after
     * the activity is gone.
     */
    private void sendAdEvent(@NonNull AdEvent event, boolean isAdaptive) {
        if (AdActivityChecker.isInvalid(activity)) {
            return;
        }
        activity.logAdEvent(event, AdsManager.getBannerType(isAdaptive));
    }

    /**
     * Computes an anchored adaptive size from the screen width in dp: pixel width divided by
     * density, truncated. For example 1080 px at density 2.625 gives 411 dp, and the SDK then
     * picks a height suited to that width in the current orientation.
     */
    private AdSize createAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // We are using getCurrentOrientationAnchoredAdaptiveBannerAdSize which will return the
        // ad size of the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Runs once, 3 seconds after deferBannerLoad. If the SDK is still not ready, there is no
     * further retry and the controller switches to in-house ads for good, ending the request.
     * Exceptions are swallowed because this runs from a posted runnable.
     */
    private void waitForSdkAndLoadBanner(ViewGroup bannerContainer, Context context, AdRequestCallback callback) {
        if (!AdsManager.isAdsReady()) {
            try {
                if (activity != null) {
                    Logger.logInfo(AdsManager.getAdsLogTag(), "waitForSdkAndLoadBanner - SDK still not initialized. Discard - " + activity.getDebugTag());
                    activity.logAdEvent(AdsManager.getSdkNonInitEvent2(), AdsManager.getBannerType(false));

                    if (!activity.isUnavailable()) {
                        Logger.logInfo(AdsManager.getAdsLogTag(), "waitForSdkAndLoadBanner SDK failed - show in house - " + activity.getDebugTag());
                        // Setting showInHouse makes later requestBannerAd calls skip network
                        // loading as well.
                        showInHouse = true;
                        showInHouseAd(bannerContainer);
                    }
                }
            } catch (Exception e) {

            }
            // isLoading was set by requestBannerAd; clearing it lets the next request proceed, and
            // the callback is completed with true even though no network ad was loaded.
            isLoading = false;
            if (callback != null) {
                callback.onComplete(true);
            }
        } else {
            // The SDK became ready within the wait, so the normal load path takes over with the
            // same callback.
            loadBanner(context, bannerContainer, callback);
        }
    }

    /**
     * Builds an AdMob anchored adaptive banner inside an inflated FrameLayout and starts loading
     * it. The frame, not the AdView, is what BannerCache holds, so a later reuse moves the whole
     * frame.
     */
    private void loadAdMobAdaptiveBanner(Context context, ViewGroup bannerContainer, AdRequestCallback callback) {
        try {
            Logger.logInfo(AdsManager.getAdsLogTag(), AdsManager.getBannerType(true) + " load banner " + activity.getDebugTag());
            // Single-element array so the anonymous listener can clear the callback after first
            // use; a later load or failure event from the same view then passes null and the
            // caller is not completed twice.
            AdRequestCallback[] savedCallback = new AdRequestCallback[1];
            savedCallback[0] = callback;

            LayoutInflater inflater = LayoutInflater.from(activity);
            FrameLayout adContainer = (FrameLayout) inflater.inflate(LayoutIds.bannerFrame, null, false);

            AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getAdaptiveUnitId());

            // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
            // loading.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    sendAdEvent(AdEvent.AD_CLICKED, true);
                }

                @Override
                public void onAdClosed() {
                    sendAdEvent(AdEvent.AD_CLOSED, true);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    onBannerFailed(bannerContainer, true, savedCallback[0], loadAdError.getMessage());
                    savedCallback[0] = null;
                }

                @Override
                public void onAdOpened() {
                    sendAdEvent(AdEvent.AD_OPENED, true);
                }

                @Override
                public void onAdLoaded() {
                    onBannerLoaded(true, savedCallback[0]);
                    savedCallback[0] = null;
                }
            });

            adContainer.addView(adView);
            // The new view goes into the shared cache before loading finishes, so
            // reuseExistingBanner finds it on the next request instead of a second load starting.
            BannerCache.getInstance().replaceBanner(adContainer, false);

            // With no callback the request is for display, so the banner replaces the container's
            // content now and fills in when loaded; with a callback it is only preloaded into the
            // cache.
            if (callback == null) {
                replaceBannerView(bannerContainer, adContainer);
            }

            // The size comes from the current screen width; see createAdSize.
            adView.setAdSize(createAdSize());

            activity.logAdEvent(AdEvent.LOAD_AD, AdsManager.getBannerType(true));

            // Create an ad request.
            AdRequest adRequest = AdsManager.buildAdMobRequest(context, false);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        } catch (Exception e) {
            // On a setup exception the error is logged and reported and the method returns; the
            // listener never runs, so neither onBannerLoaded nor onBannerFailed is reached.
            Logger.logError(activity, AdsManager.getAdsLogTag(), "loadAdMobAdaptativeBannerAd " + e.getLocalizedMessage() + " " + activity.getDebugTag());
            SafeToast.showErrorAndReport(activity, e);
        }
    }

    /**
     * Same flow as the adaptive loader but with the fixed 320x50 AdSize.BANNER and the standard
     * unit id; the AdView itself, with no wrapping frame, is cached and shown.
     */
    private void loadAdMobStandardBanner(Context context, ViewGroup bannerContainer, AdRequestCallback callback) {
        try {
            Logger.logInfo(AdsManager.getAdsLogTag(), AdUnit.ADMOB_BANNER + " load banner " + activity.getDebugTag());
            AdRequestCallback[] savedCallback = new AdRequestCallback[1];
            savedCallback[0] = callback;

            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(activity.getStandardUnitId());

            // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
            // loading.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    sendAdEvent(AdEvent.AD_CLICKED, false);
                }

                @Override
                public void onAdClosed() {
                    sendAdEvent(AdEvent.AD_CLOSED, false);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    onBannerFailed(bannerContainer, false, savedCallback[0], loadAdError.getMessage());
                    savedCallback[0] = null;
                }

                @Override
                public void onAdOpened() {
                    sendAdEvent(AdEvent.AD_OPENED, false);
                }

                @Override
                public void onAdLoaded() {
                    onBannerLoaded(false, savedCallback[0]);
                    savedCallback[0] = null;
                }
            });

            BannerCache.getInstance().replaceBanner(adView, false);

            if (callback == null) {
                replaceBannerView(bannerContainer, adView);
            }

            activity.logAdEvent(AdEvent.LOAD_AD, AdUnit.ADMOB_BANNER);

            // Create an ad request.
            AdRequest adRequest = AdsManager.buildAdMobRequest(context, false);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Logger.logError(activity, AdsManager.getAdsLogTag(), "loadAdMobStandardBannerAd " + e.getLocalizedMessage() + " " + activity.getDebugTag());
            SafeToast.showErrorAndReport(activity, e);
        }
    }

    /**
     * Used whenever AppLovin is active; loads a MAX banner with placement BANNER, 50 dp high and
     * centred, on the shared banner background colour. Unlike the AdMob loaders, impressions are
     * reported through onAdDisplayed into notifyBannerDisplayed.
     */
    private void loadAppLovinBanner(ViewGroup bannerContainer, AdRequestCallback callback) {
        try {
            Logger.logInfo(AdsManager.getAdsLogTag(), AdsManager.getBannerType(false) + " load banner " + activity.getDebugTag());
            AdRequestCallback[] savedCallback = new AdRequestCallback[1];
            savedCallback[0] = callback;

            MaxAdView adView = new MaxAdView(activity.getMaxBannerUnitId(), activity);
            adView.setPlacement("BANNER");

            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    onBannerLoaded(false, savedCallback[0]);
                    savedCallback[0] = null;
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    onBannerFailed(bannerContainer, false, savedCallback[0], error.getMessage());
                    savedCallback[0] = null;
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    notifyBannerDisplayed();
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    if (AdActivityChecker.isInvalid(activity)) {
                        return;
                    }
                    activity.logAdEvent(AdEvent.AD_FAILED_DISPLAY, AdsManager.getBannerType(false));
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    if (AdActivityChecker.isInvalid(activity)) {
                        return;
                    }
                    activity.logAdEvent(AdEvent.AD_CLICKED, AdsManager.getBannerType(false));
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });

            // The 50 dp height is converted to pixels for this device; width wraps the ad's
            // content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppLovinSdkUtils.dpToPx(activity, 50));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);

            adView.setBackgroundColor(ContextCompat.getColor(activity, AdColors.bannerBackground));

            BannerCache.getInstance().replaceBanner(adView, false);

            if (callback == null) {
                replaceBannerView(bannerContainer, adView);
            }

            activity.logAdEvent(AdEvent.LOAD_AD, AdsManager.getBannerType(false));
            // loadAd comes last, after the listener is set and the view is cached and possibly
            // attached, so any result finds everything in place.
            adView.loadAd();
        } catch (Exception e) {
            Logger.logError(activity, AdsManager.getAdsLogTag(), "loadAppLovinBannerAd " + e.getLocalizedMessage() + " " + activity.getDebugTag());
            SafeToast.showErrorAndReport(activity, e);
        }
    }

    /**
     * Guards, then chooses a network. It returns early, completing the callback, for an invalid or
     * unavailable activity (the latter also hides the container) or when a valid cached banner was
     * reused; a null container returns at once.
     */
    private void loadBanner(Context context, ViewGroup bannerContainer, AdRequestCallback callback) {
        if (AdActivityChecker.isInvalid(activity)) {
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        if (bannerContainer == null) {
            return;
        }

        if (activity.isUnavailable()) {
            bannerContainer.setVisibility(View.GONE);
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        if (reuseExistingBanner(bannerContainer, AdsManager.getAdsLogTag(), AdsManager.getBannerType(false))) {
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        // Debug switch: simulate banner loading failures
        if (AdsDebugHelper.debugOneBannerFailure) {
            // While debugOneBannerFailure is set, the next two loads fail. The first sets
            // loadFailureSimulated, and the second also clears debugOneBannerFailure.
            if (AdsDebugHelper.loadFailureSimulated) {
                AdsDebugHelper.debugOneBannerFailure = false;
            }
            AdsDebugHelper.loadFailureSimulated = true;
            onBannerFailed(bannerContainer, false, callback, "DEBUG_ONE_BANNER_LOADING_FAILURE_FIRST_DONE");
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        // AppLovin takes every banner while active; otherwise AdMob traffic is split at random
        // between adaptive and standard.
        if (AdsManager.isAppLovinActive) {
            loadAppLovinBanner(bannerContainer, callback);
        } else {
            Random random = new Random();
            // nextInt(100) yields 0 to 99, so getAdMobBannerPercent acts as a percentage: with 30,
            // values 0 to 29 (30 of 100) go adaptive and 30 to 99 go standard; 0 never picks
            // adaptive and 100 or more always does.
            int value = random.nextInt(100);

            if (value < activity.getAdMobBannerPercent()) {
                loadAdMobAdaptiveBanner(context, bannerContainer, callback);
            } else {
                loadAdMobStandardBanner(context, bannerContainer, callback);
            }
        }
    }

    /**
     * Reattaches the cached banner to bannerContainer when it is held elsewhere, detaching it
     * first via removeBannerViews since an Android view can have only one parent. Returns true,
     * clearing isLoading, only if BannerCache reports the banner valid; an invalid one is still
     * moved here but the caller goes on to reload.
     */
    private boolean reuseExistingBanner(ViewGroup bannerContainer, String adsLogTag, AdUnit unit) {
        if (BannerCache.getInstance().getBannerView() != null) {
            Logger.logInfo(adsLogTag, unit + " banner already created, reuse it - " + activity.getDebugTag());
            if (!BannerCache.getInstance().isAttachedTo(bannerContainer)) {
                BannerCache.getInstance().removeBannerViews();
                replaceBannerView(bannerContainer, BannerCache.getInstance().getBannerView());
            }

            if (BannerCache.getInstance().isBannerValid()) {
                isLoading = false;
                return true;
            } else {
                Logger.logInfo(adsLogTag, unit + " reuseBanner but banner is not valid. Try to reload it - " + activity.getDebugTag());
            }
        }

        return false;
    }

    /**
     * Loads now if the SDK is ready; otherwise logs a not-initialized event and posts a single
     * check to waitForSdkAndLoadBanner 3000 ms later. new Handler() binds to the Looper of the
     * calling thread.
     */
    private void deferBannerLoad(Context context, ViewGroup bannerContainer, AdRequestCallback callback) {
        if (!AdsManager.isAdsReady()) {
            Logger.logInfo(AdsManager.getAdsLogTag(), "waitForSdkAndLoadBanner - SDK not initialized. Wait - " + activity.getDebugTag());
            activity.logAdEvent(AdsManager.getSdkNonInitEvent(), AdsManager.getBannerType(false));

            Runnable runnable = () -> waitForSdkAndLoadBanner(bannerContainer, context, callback);
            retryHandler = new Handler();
            retryHandler.postDelayed(runnable, 3000);
        } else {
            loadBanner(context, bannerContainer, callback);
        }
    }

    /**
     * Cancels the deferred SDK check in addition to the base release, so no load starts after the
     * controller is released.
     */
    @Override
    public void release() {
        super.release();
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
    }

    /**
     * Entry point for showing or preloading a banner: a null callback means display now, a
     * non-null one means preload and be told when done. Every early exit after the null-container
     * check completes the callback with true.
     */
    @Override
    public void requestBannerAd(Context context, ViewGroup bannerContainer, boolean shouldLoadAd, AdRequestCallback callback) {
        if (bannerContainer == null) {
            return;
        }

        if (activity.isUnavailable()) {
            bannerContainer.setVisibility(View.GONE);
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        if (isLoading) {
            // A load counts as in progress for one minute from lastLoadTime; after that it is
            // taken as stuck and a new one starts. For example a request 30 s after the last start
            // is dropped, one 90 s after goes ahead.
            if (new Date().getTime() - lastLoadTime < DateUtils.MINUTE_IN_MILLIS) {
                Logger.logInfo(AdsManager.getAdsLogTag(), "displayOrLoadBannerAd - banner loading already in progress - " + activity.getDebugTag());
                if (callback != null) {
                    callback.onComplete(true);
                }
                return;
            } else {
                Logger.logInfo(AdsManager.getAdsLogTag(), "displayOrLoadBannerAd - banner loading in progress for too long time. Retry - " + activity.getDebugTag());
            }
        }
        // Set before the reuse check so overlapping requests see a load in progress;
        // reuseExistingBanner clears it again when it succeeds.
        isLoading = true;
        lastLoadTime = new Date().getTime();

        if (reuseExistingBanner(bannerContainer, AdsManager.getAdsLogTag(), AdsManager.getBannerType(false))) {
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        // Checked after reuse, so a valid cached network banner still takes precedence over
        // in-house ads.
        if (showInHouse) {
            showInHouseAd(bannerContainer);
            isLoading = false;
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        // Loading starts only when shouldLoadAd is true; otherwise the request ends here.
        if (shouldLoadAd) {
            // Only display requests call displayFakeBanner while the real load is deferred;
            // preloads skip it.
            if (callback == null) {
                displayFakeBanner(bannerContainer);
            }

            deferBannerLoad(context, bannerContainer, callback);
        } else {
            isLoading = false;
            if (callback != null) {
                callback.onComplete(true);
            }
        }
    }

    /**
     * Reports a banner impression; in this class it is called from the MAX listener's
     * onAdDisplayed.
     */
    protected void notifyBannerDisplayed() {
        if (AdActivityChecker.isInvalid(activity)) {
            return;
        }

        activity.logAdEvent(AdEvent.AD_DISPLAYED, AdsManager.getBannerType(false));
    }

    protected void onBannerLoaded(boolean isAdaptive, AdRequestCallback callback) {
        // Cleared before the activity check so a result arriving after the activity is gone still
        // frees the next request.
        isLoading = false;
        if (AdActivityChecker.isInvalid(activity)) {
            return;
        }

        activity.logAdEvent(AdEvent.AD_LOADED, AdsManager.getBannerType(isAdaptive));

        if (callback != null) {
            callback.onComplete(true);
        }
    }

    /**
     * Like onBannerLoaded, clears isLoading first. For display requests (no callback) the
     * container falls back to an in-house ad, while preloads just complete;
     * AdsManager.checkMonetizationSwitch then runs after each failure reported while the activity
     * is valid.
     */
    protected void onBannerFailed(ViewGroup bannerContainer, boolean isAdaptive, AdRequestCallback callback, String errorMessage) {
        Logger.logError(activity, AdsManager.getAdsLogTag(), "Banner failed to load: " + errorMessage);
        isLoading = false;
        if (AdActivityChecker.isInvalid(activity)) {
            return;
        }

        activity.logAdEvent(AdEvent.AD_FAILED, AdsManager.getBannerType(isAdaptive));

        if (callback == null) {
            showInHouseAd(bannerContainer);
        }

        if (callback != null) {
            callback.onComplete(true);
        }

        AdsManager.checkMonetizationSwitch(activity);
    }

    /**
     * Starts a Facebook Audience Network native banner request; on success the rendered view
     * becomes BannerCache's override banner rather than being attached here. Calling it again
     * replaces facebookBannerAd, so a late result from the earlier request fails the identity
     * check and is discarded.
     */
    public void loadFacebookNativeBanner() {
        facebookBannerAd = new com.facebook.ads.NativeBannerAd(activity, activity.getString(AdStrings.facebookNativeBannerPlacementId));
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                if (AdActivityChecker.isInvalid(activity)) {
                    return;
                }

                activity.logAdEvent(AdEvent.AD_FAILED, AdUnit.FACEBOOK_NATIVE_BANNER);
                Logger.logError(activity, AdsManager.getFacebookLogTag(), "Native ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (AdActivityChecker.isInvalid(activity)) {
                    return;
                }

                activity.logAdEvent(AdEvent.AD_LOADED, AdUnit.FACEBOOK_NATIVE_BANNER);

                if (facebookBannerAd == null || facebookBannerAd != ad) {
                    // Loaded ad is not the current one: discard it
                    Logger.logError(activity, AdsManager.getFacebookLogTag(), "Native ad incoherence, discard");
                    return;
                }

                com.facebook.ads.NativeAdViewAttributes nativeAdViewAttributes = new com.facebook.ads.NativeAdViewAttributes(activity)
                        .setBackgroundColor(ContextCompat.getColor(activity, AdColors.bannerBackground))
                        .setButtonColor(ContextCompat.getColor(activity, AdColors.buttonBackground))
                        .setButtonBorderColor(ContextCompat.getColor(activity, AdColors.buttonBorder))
                        .setButtonTextColor(Color.WHITE);


                // Renders the 100 dp high template with the shared colours; placing it on screen
                // is left to BannerCache.
                View adView = com.facebook.ads.NativeBannerAdView.render(activity, facebookBannerAd, com.facebook.ads.NativeBannerAdView.Type.HEIGHT_100, nativeAdViewAttributes);
                BannerCache.getInstance().setOverrideBannerView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if (AdActivityChecker.isInvalid(activity)) {
                    return;
                }
                activity.logAdEvent(AdEvent.AD_CLICKED, AdUnit.FACEBOOK_NATIVE_BANNER);
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                if (AdActivityChecker.isInvalid(activity)) {
                    return;
                }
                activity.logAdEvent(AdEvent.AD_DISPLAYED, AdUnit.FACEBOOK_NATIVE_BANNER);

            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                Logger.logDebug(AdsManager.getFacebookLogTag(), "Native ad finished downloading all assets.");
            }
        };

        // Request an ad
        facebookBannerAd.loadAd(facebookBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
}
