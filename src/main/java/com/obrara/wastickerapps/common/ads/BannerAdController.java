/*
 * Places a banner into a container view of a BaseActivity. loadBanner ignores calls while
 * isLoading is set. It then either hands off to the subclass's requestBannerAd or, under debug
 * flags, shows a local fallback. The fallback from showInHouseAd is picked in this order: an
 * in-house app promotion, then a premium offer, then a thanks view. Every view swap goes through
 * replaceBannerView, which clears the container and reapplies the visibility rules. Ad-free
 * activities get a hidden container instead.
 */
package com.obrara.wastickerapps.common.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrara.wastickerapps.common.AdStrings;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.LayoutIds;
import com.obrara.wastickerapps.common.NativeAdData;
import com.obrara.wastickerapps.common.ViewIds;

import lib.core.util.Logger;
import lib.core.util.StoreUtils;
import lib.core.util.callback.AdRequestCallback;

public abstract class BannerAdController {

    protected BaseActivity activity;
    /**
     * Reset to false at the start of showInHouseAd.
     */
    public boolean isInHouseAd;
    public long lastLoadTime;
    protected boolean isLoading;
    /**
     * Inflated once and reused: displayFakeBanner adds it only while this is still null.
     */
    private View fakeBannerView;

    public BannerAdController(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the store page of the promoted app, passing restricted mode through to StoreUtils.
     */
    private void onInHouseAdClick(NativeAdData adData, View view) {
        StoreUtils.openAppStorePage(this.activity, adData.getPackageName(), adData.getStoreLink(), this.activity.isRestrictedMode());
    }

    /**
     * Null containers are ignored. Removing the existing children first leaves exactly one banner
     * view, and the visibility update shows a container that was gone.
     */
    protected void replaceBannerView(ViewGroup container, View view) {
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
            this.updateBannerVisibility(container);
        }

    }

    /**
     * Drops the activity reference; methods that read activity afterwards fail with a
     * NullPointerException.
     */
    public void release() {
        this.activity = null;
    }

    /**
     * The placeholder is added only once per controller; ad-free activities get a hidden container
     * instead.
     */
    public void displayFakeBanner(ViewGroup container) {
        if (container == null) {
            return;
        }

        if (!this.activity.isAdFree()) {
            if (this.fakeBannerView == null) {
                Logger.info(AdsManager.getAdsLogTag(), "displayFakeBannerAd - add fake banner ad " + this.activity.getActivityName());
                // Inflated with attachToRoot false so that replaceBannerView can add it itself.
                this.fakeBannerView = LayoutInflater.from(this.activity).inflate(LayoutIds.fake_banner_ad, container, false);
                this.replaceBannerView(container, this.fakeBannerView);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public abstract void requestBannerAd(Context context, ViewGroup container, boolean shouldLoadAd, AdRequestCallback callback);

    /**
     * shouldLoadAd is passed straight to requestBannerAd with a null callback. Ad-free activities
     * skip the request, and the final update hides the container. With either debug flag set, the
     * in-house path returns early, because replaceBannerView already applies visibility.
     */
    public void loadBanner(Context context, ViewGroup container, boolean shouldLoadAd) {
        if (this.isLoading) {
            return;
        }

        if (container == null) {
            return;
        }

        Logger.info(AdsManager.getAdsLogTag(), "manageAdBanner - shouldLoadAd=" + shouldLoadAd + " - " + this.activity.getActivityName());
        this.isLoading = true;

        if (!this.activity.isAdFree()) {
            if (!AdsDebugHelper.debugInHouseAds && !AdsDebugHelper.debugBannerEnabled) {
                this.requestBannerAd(context, container, shouldLoadAd, null);
            } else {
                this.showInHouseAd(container);
                return;
            }
        }

        this.updateBannerVisibility(container);
    }

    protected void bindInHouseAd(NativeAdData adData, View adView) {
        TextView titleView = adView.findViewById(ViewIds.ad_headline);
        TextView descriptionView = adView.findViewById(ViewIds.ad_body);
        Button installButton = adView.findViewById(ViewIds.ad_call_to_action);
        ImageView iconView = adView.findViewById(ViewIds.ad_app_icon);
        RatingBar ratingBar = adView.findViewById(ViewIds.ad_stars);
        View attributionView = adView.findViewById(ViewIds.ad_attribution);
        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        installButton.setText(AdStrings.install);
        iconView.setImageResource(adData.getIconResId());
        // Every in-house ad shows a fixed 4.5 rating.
        ratingBar.setRating(4.5F);
        ratingBar.setVisibility(View.VISIBLE);
        attributionView.setVisibility(this.activity.isRestrictedMode() ? View.GONE : View.VISIBLE);

        // The same listener on each child makes a tap anywhere on the ad open the store page.
        final View.OnClickListener clickListener = view -> onInHouseAdClick(adData, view);

        titleView.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        installButton.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
        ratingBar.setOnClickListener(clickListener);
        attributionView.setOnClickListener(clickListener);
    }

    /**
     * debugBannerEnabled skips the in-house branch even when an ad exists. The in-house and
     * premium views are also handed to BannerCache; the thanks view is not.
     */
    public void showInHouseAd(ViewGroup container) {
        this.isInHouseAd = false;
        NativeAdData adData = this.activity.getInHouseAd();

        View premiumView;
        View inHouseView;
        if (adData != null && !AdsDebugHelper.debugBannerEnabled) {
            Logger.info(AdsManager.getAdsLogTag(), "showInHouseAppNativeAd - show in house ad " + this.activity.getActivityName());
            // Inflated without a parent, since replaceBannerView attaches it.
            inHouseView = this.activity.getLayoutInflater().inflate(LayoutIds.in_house_native_ad, null);
            this.bindInHouseAd(adData, inHouseView);
            this.replaceBannerView(container, inHouseView);
            BannerCache.getInstance().replaceBanner(inHouseView, true);
        } else if (this.activity.hasPremiumOffer()) {
            Logger.info(AdsManager.getAdsLogTag(), "showInHouseAppNativeAd - show premium ad " + this.activity.getActivityName());
            premiumView = this.activity.getPremiumAdView();
            this.replaceBannerView(container, premiumView);
            BannerCache.getInstance().replaceBanner(premiumView, true);
        } else {
            Logger.info(AdsManager.getAdsLogTag(), "showInHouseAppNativeAd - all apps installed - show thanks " + this.activity.getActivityName());
            this.replaceBannerView(container, this.activity.getThanksView());
        }
    }

    /**
     * Ad-free activities always get a hidden container. Otherwise a rating bar at progress 0 is
     * hidden, so in-house ads with a set rating keep their stars. A container that is GONE is made
     * visible, while an INVISIBLE one is left as it is.
     */
    public void updateBannerVisibility(ViewGroup container) {
        if (container == null) {
            return;
        }

        if (this.activity.isAdFree()) {
            container.setVisibility(View.GONE);
        } else {
            RatingBar ratingBar = container.findViewById(ViewIds.ad_stars);
            // Hide an empty rating bar
            if (ratingBar != null && ratingBar.getProgress() == 0) {
                ratingBar.setVisibility(View.GONE);
            }

            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
