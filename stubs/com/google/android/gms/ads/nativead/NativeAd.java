// Stand-in for Google Mobile Ads' NativeAd: the assets of one filled native ad. Its impression is
// reported to the loader's AdListener once a NativeAdView shows it.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class NativeAd {

    private final AdListener adListener;
    private boolean destroyed;

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    AdListener getAdListener() {
        return adListener;
    }

    /**
     * Fixed assets here; Google Mobile Ads gives each ad's own.
     */
    public String getStore() {
        return "Google Play";
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    public String getHeadline() {
        return "Test Ad: native ad";
    }

    public String getBody() {
        return "A native ad served by the stand-in.";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Double getStarRating() {
        return 4.0;
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }
        };
    }

    /**
     * Only marks the ad here; Google Mobile Ads also releases its resources.
     */
    public void destroy() {
        destroyed = true;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
