/*
 * Receives the result of one AdMob interstitial load and hands it to its owning
 * BaseInterstitialAd: on success it stores the ad and attaches full-screen event handling, on
 * failure it clears the ad, and either way the owner's handlers report to the load callback.
 */
package com.obrara.wastickerapps.common.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.listeners.AdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /* package */ final BaseInterstitialAd owner;
    /* package */ final BaseActivity activity;
    /* package */ final AdLoadCallback callback;

    InterstitialLoadCallback(BaseInterstitialAd ad, BaseActivity activity, AdLoadCallback callback) {
        super();
        this.owner = ad;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Stored before onLoaded so isAdReady already sees the ad when the load callback is told
        // loading finished.
        owner.admobAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
        owner.onLoaded(activity, callback);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        owner.admobAd = null;
        owner.onLoadFailed(activity, callback);
    }
}
