/*
 * Pins the timing and counting rules the ad code keeps. advance() moves the main looper's fake
 * clock by exact milliseconds, so each boundary is checked one millisecond before and at the
 * moment it falls due. It covers network switching after failures, interstitial retry delays,
 * polling for SDK init, fake and in-house banner fallbacks, the shared BannerCache's five-minute
 * lifetime, native ad reuse and one-way fallback, and debug alerts. State is reset the same way as
 * in AdsJobsTest.
 */
package com.obrara.wastickerapps.common.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.ViewIds;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.custotemplates.PackInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The rules the ad jobs rest on: network switch, retry backoff, SDK waits, banner reuse and expiry,
 * native ad reuse and fallback, debug alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {

    private AdScreen activity;
    /**
     * Shadow of the main looper: idle runs the tasks due now, and idleFor moves the fake clock and
     * runs the tasks that fall due on the way.
     */
    private final ShadowLooper looper = shadowOf(getMainLooper());

    @Before
    public void setUp() throws Exception {
        AdScreen.resetAds();
        activity = Robolectric.buildActivity(AdScreen.class).setup().get();
    }

    private void setUpAdMob() {
        AdScreen.giveConsent(activity);
        AdsManager.setupMonetization(activity, true, false);
        looper.idle();
    }

    private void advance(long millis) {
        looper.idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void every21stFailureSwitchesTheNetworkUnlessAppLovinIsForced() {
        // Twenty calls keep the current network and the 21st switches it, in both directions as
        // the second loop shows.
        for (int i = 0; i < 20; i++) {
            AdsManager.checkMonetizationSwitch(activity);
        }
        assertFalse(AdsManager.isAppLovinActive);
        AdsManager.checkMonetizationSwitch(activity);
        assertTrue(AdsManager.isAppLovinActive);
        looper.idle();
        // Switching to AppLovin queues its SDK init, which completes on idle.
        assertTrue("the switch initializes AppLovin", AdsManager.isAdsReady());

        for (int i = 0; i < 20; i++) {
            AdsManager.checkMonetizationSwitch(activity);
        }
        assertTrue(AdsManager.isAppLovinActive);
        AdsManager.checkMonetizationSwitch(activity);
        assertFalse(AdsManager.isAppLovinActive);

        // Without purpose consent setup forces AppLovin, and the switch keeps it.
        AdsManager.setupMonetization(activity, true, true);
        for (int i = 0; i < 21; i++) {
            AdsManager.checkMonetizationSwitch(activity);
        }
        assertTrue(AdsManager.isAppLovinActive);
    }

    @Test
    public void interstitialRetriesAfterThreeThenNineSeconds() {
        setUpAdMob();
        PackInterstitial interstitial = new PackInterstitial();
        // With fill off, the first load fails straight away and leaves retryCount at 1.
        interstitial.initOrLoad(activity, null);
        looper.idle();
        assertEquals(1, interstitial.retryCount);

        // The first retry is due at 3000 ms: nothing happens at 2999 and the failing reload runs
        // at 3000.
        advance(2999);
        assertEquals(1, interstitial.retryCount);
        advance(1);
        assertEquals("the reload at 3 s failed too", 2, interstitial.retryCount);

        // Fill is on for the second retry, which is due 9000 ms after the second failure: not
        // ready at 8999, loaded at 9000. A success resets retryCount to 0.
        MobileAds.setTestFill(true);
        advance(8999);
        assertFalse(interstitial.isAdReady());
        advance(1);
        assertTrue(interstitial.isAdReady());
        assertEquals(0, interstitial.retryCount);
    }

    @Test
    public void interstitialWaitsForTheSdkInHalfSecondSteps() {
        PackInterstitial interstitial = new PackInterstitial();
        interstitial.initOrLoad(activity, null);
        // No SDK is initialized, so loading has not started after 1200 ms of polling.
        advance(1200);
        assertFalse(interstitial.initStarted);

        MobileAds.setTestFill(true);
        AdsManager.initAdMobSdk(activity);
        // 1200 + 300 = 1500 ms, the third half-second poll, is the first check after the SDK init,
        // and it starts the load.
        advance(300);
        assertTrue(interstitial.initStarted);
        assertTrue(interstitial.isAdReady());
    }

    @Test
    public void bannerShowsFakeBannerThenInHouseAdWhenTheSdkIsNotReadyAfterThreeSeconds() {
        // AppLovin is marked active without initializing its SDK, so the banner cannot load.
        AdsManager.isAppLovinActive = true;
        new BannerAdController2(activity).loadBanner(activity, activity.adContainer, true);
        View fake = activity.adContainer.getChildAt(0);
        // The fake banner has no ad_headline view; if the check fails, its class name is shown.
        assertTrue(fake.getClass().getName(), fake.findViewById(ViewIds.ad_headline) == null);
        assertEquals(activity.getString(R.string.fake_banner_text), ((TextView) ((android.view.ViewGroup) fake).getChildAt(0)).getText().toString());

        // The fake banner stays until exactly 3000 ms and is then replaced by the in-house ad.
        advance(2999);
        assertSame(fake, activity.adContainer.getChildAt(0));
        advance(1);
        TextView headline = activity.adContainer.findViewById(ViewIds.ad_headline);
        assertFalse(headline.getText().toString().isEmpty());
    }

    @Test
    public void bannerRequestsEndEvenWhenNothingIsLoaded() {
        AdsManager.isAppLovinActive = true;
        BannerAdController2 controller = new BannerAdController2(activity);
        int[] completed = {0};
        // Display only with no cached banner: the request ends at once and the next one loads.
        controller.requestBannerAd(activity, activity.adContainer, false, success -> completed[0]++);
        // The callback ran synchronously, before any looper step.
        assertEquals(1, completed[0]);
        controller.requestBannerAd(activity, activity.adContainer, true, success -> completed[0]++);
        // The 3000 ms SDK wait gives up, shows the in-house ad and completes the second request.
        advance(3000);
        assertNotNull(activity.adContainer.findViewById(ViewIds.ad_headline));
        assertEquals("the SDK wait that gives up ends its request", 2, completed[0]);

        // After that, every request within the minute shows the in-house ad in its own container.
        for (int i = 0; i < 2; i++) {
            FrameLayout other = new FrameLayout(activity);
            // A null callback is accepted.
            controller.requestBannerAd(activity, other, true, null);
            assertNotNull(other.findViewById(ViewIds.ad_headline));
        }
    }

    @Test
    public void cachedBannerMovesToAnotherScreenAndExpiresAfterFiveMinutes() throws Exception {
        setUpAdMob();
        MobileAds.setTestFill(true);
        new BannerAdController2(activity).requestBannerAd(activity, activity.adContainer, true, null);
        looper.idle();
        View banner = BannerCache.getInstance().getBannerView();

        AdScreen other = Robolectric.buildActivity(AdScreen.class).setup().get();
        BannerAdController2 otherController = new BannerAdController2(other);
        // Backdated 299 s is still under the 300 s lifetime, so the same cached view moves to the
        // other screen and leaves the first container empty.
        AdScreen.setField(BannerCache.getInstance(), BannerCache.class, "loadedAtMillis", System.currentTimeMillis() - 299000L);
        otherController.requestBannerAd(other, other.adContainer, true, null);
        looper.idle();
        assertSame(banner, other.adContainer.getChildAt(0));
        assertEquals(0, activity.adContainer.getChildCount());

        // 300001 ms is one millisecond past the limit, so the cache is treated as expired: a new
        // banner is loaded, cached and shown.
        AdScreen.setField(BannerCache.getInstance(), BannerCache.class, "loadedAtMillis", System.currentTimeMillis() - 300001L);
        otherController.requestBannerAd(other, other.adContainer, true, null);
        looper.idle();
        assertNotSame(banner, BannerCache.getInstance().getBannerView());
        assertSame(BannerCache.getInstance().getBannerView(), other.adContainer.getChildAt(0));
        assertTrue(BannerCache.getInstance().isBannerValid());
    }

    @Test
    public void unshownNativeAdServesFourRequestsAndTheFifthReloads() throws Exception {
        AdScreen.setField(null, RemoteAdConfig.class, "adMobChecked", true);
        AdScreen.setField(null, RemoteAdConfig.class, "adMobAllowed", true);
        MobileAds.setTestFill(true);
        AdsManager.requestNativeAd(activity);
        looper.idle();
        Object first = AdsManager.adMobNativeAd;

        // No bind marks the ad as shown, so these four requests reuse the first ad. The fifth
        // request loads a new one.
        for (int i = 0; i < 4; i++) {
            AdsManager.requestNativeAd(activity);
            looper.idle();
        }
        assertSame(first, AdsManager.adMobNativeAd);
        AdsManager.requestNativeAd(activity);
        looper.idle();
        assertNotSame(first, AdsManager.adMobNativeAd);
    }

    @Test
    public void nativeFallbackRunsOnceWithoutBouncingBack() throws Exception {
        // Facebook first (no remote config): its failure asks AdMob.
        MobileAds.setTestFill(true);
        // No remote config flags are set, so Facebook is asked first; it gets no fill and AdMob,
        // which is filling, is asked next.
        AdsManager.requestNativeAd(activity);
        looper.idle();
        assertFalse(AdsManager.facebookNativeAd.isAdLoaded());
        assertTrue(AdsManager.adMobNativeAd != null);

        // AdMob first: AdMob fails, Facebook fails, and AdMob is not asked again.
        AdScreen.resetAds();
        AdScreen.setField(null, RemoteAdConfig.class, "adMobChecked", true);
        AdScreen.setField(null, RemoteAdConfig.class, "adMobAllowed", true);
        AdsManager.requestNativeAd(activity);
        // Fill is switched on after the AdMob request was made, so any second AdMob request would
        // succeed; adMobNativeAd staying null shows none was made.
        MobileAds.setTestFill(true);
        looper.idle();
        assertFalse(AdsManager.facebookNativeAd.isAdLoaded());
        assertNull(AdsManager.adMobNativeAd);
        // Both loading flags are cleared once the chain ends.
        assertFalse(AdsManager.adMobLoading || AdsManager.facebookLoading);
    }

    @Test
    public void debugAlertsShowOnlyTheFirstSwitchOn() {
        // With no debug flag set, no alert is shown.
        AdsDebugHelper.showDebugAlerts(activity);
        assertNull(ShadowDialog.getLatestDialog());

        AdsDebugHelper.debugInHouseAds = true;
        AdsDebugHelper.debugOneBannerFailure = true;
        AdsDebugHelper.showDebugAlerts(activity);
        Dialog alert = ShadowDialog.getLatestDialog();
        // Two flags are on but only one dialog appears, and it is the one for the banner failure.
        assertEquals("DEBUG One banner failure", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
