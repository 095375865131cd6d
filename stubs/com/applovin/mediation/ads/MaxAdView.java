// Stand-in for AppLovin MAX's MaxAdView: a banner view. A load answers on the main looper through the
// listener: "no fill", or with AppLovinSdk.setTestFill(true) a plain visible view.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends RelativeLayout {

    private final String adUnitId;
    private String placement;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reads the fill flag when loadAd is called, not when the posted answer runs. The SDK
        // instead loads a real ad over the network.
        boolean fill = AppLovinSdk.isTestFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.LTGRAY);
                removeAllViews();
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd() {
                    });
                }
            } else if (listener != null) {
                listener.onAdLoadFailed(adUnitId, () -> "No fill");
            }
        });
    }
}
