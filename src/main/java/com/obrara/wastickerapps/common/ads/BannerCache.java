/*
 * Keeps a single process-wide banner view, so a loaded banner can be moved between screens instead
 * of reloaded. An optional override view takes its place for display and for attachment checks. A
 * banner stored through replaceBanner stays valid for five minutes unless it was stored as
 * invalidated, and isBannerValid enforces that age and drops the override once the banner expires.
 */
package com.obrara.wastickerapps.common.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import lib.core.util.Logger;

public class BannerCache {

        private static BannerCache instance;

        // Ads Loaded
        private View bannerView;
        private boolean invalidated;
        private long loadedAtMillis;
        private View overrideBannerView;

        public static synchronized BannerCache getInstance() {
                if (instance == null) {
                        instance = new BannerCache();
                }

                return instance;
        }

        /**
         * Stamps the load time with the current clock; isBannerValid measures the banner's age
         * from this value.
         */
        private void storeBanner(View bannerView, boolean invalidated) {
                this.bannerView = bannerView;
                this.invalidated = invalidated;

                Date now = new Date();
                this.loadedAtMillis = now.getTime();
        }

        public View getBannerView() {
                if (this.overrideBannerView != null) {
                        return this.overrideBannerView;
                }

                return this.bannerView;
        }

        /**
         * Validity depends only on the cached banner, never on the override. Example: a banner
         * stored at time t and checked 301000 ms later gives 301000 > 300000, so it is invalid and
         * the override is cleared.
         */
        public boolean isBannerValid() {
                if (bannerView == null) {
                        return false;
                }

                Date now = new Date();
                long millis = now.getTime();
                // Il banner resta valido per 5 minuti
                boolean isValid = !invalidated && millis - loadedAtMillis <= 300000L;
                if (!isValid) {
                        Logger.log(AdsManager.getAdsLogTag(), "Banner is not valid anymore. Try to load a new one.");
                        overrideBannerView = null;
                }
                return isValid;
        }

        /**
         * When an override is set, only the override's parent is compared, even if the cached
         * banner sits in the target layout.
         */
        public boolean isAttachedTo(ViewGroup targetLayout) {
                if (overrideBannerView != null) {
                        return overrideBannerView != null && overrideBannerView.getParent() != null && overrideBannerView.getParent().equals(targetLayout);
                }

                return bannerView != null && bannerView.getParent() != null && bannerView.getParent().equals(targetLayout);
        }

        public void removeBannerViews() {
                if (overrideBannerView != null && overrideBannerView.getParent() != null) {
                        ((ViewGroup) overrideBannerView.getParent()).removeView(overrideBannerView);
                }

                if (bannerView != null && bannerView.getParent() != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
        }

        /**
         * Both views are detached from their parents before the new banner is stored, so the old
         * banner does not stay on screen; the override reference itself is kept.
         */
        public void replaceBanner(View bannerView, boolean invalidated) {
                getInstance().removeBannerViews();
                this.storeBanner(bannerView, invalidated);
        }

        public void setOverrideBannerView(View overrideBannerView) {
                this.overrideBannerView = overrideBannerView;
        }
}
