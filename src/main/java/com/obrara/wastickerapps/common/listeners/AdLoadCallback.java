package com.obrara.wastickerapps.common.listeners;

/**
 * Follows one interstitial load: started, finished (loaded or failed) or discarded without a try.
 */
public interface AdLoadCallback {
    void onStart();

    void onFinished();

    void onDiscarded();
}
