// Stand-in for Meta Audience Network's NativeAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Shows a plain visible view as the media and reports the impression. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickViews) {
        mediaView.showMedia();
        adIconView.showMedia();
        registerView(view);
    }
}
