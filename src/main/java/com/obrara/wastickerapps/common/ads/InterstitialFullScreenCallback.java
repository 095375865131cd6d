/*
 * Relays AdMob full-screen events for a loaded interstitial back to the BaseInterstitialAd that
 * owns it, reaching the owner and activity through the InterstitialLoadCallback that created it.
 */
package com.obrara.wastickerapps.common.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialFullScreenCallback extends FullScreenContentCallback {
    /* package */ final InterstitialLoadCallback loadCallback;

    InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        super();
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An AdMob interstitial is shown only once, so the reference is cleared before the closing
        // logic, which may start a reload.
        loadCallback.owner.admobAd = null;
        loadCallback.owner.onInterstitialClosed(loadCallback.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loadCallback.owner.admobAd = null;
        loadCallback.owner.onDisplayFailed(loadCallback.activity, adError.getMessage());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.owner.onOpened(loadCallback.activity);
    }

}
