/*
 * Runs the ad flows end to end on an AdScreen under Robolectric. It covers AdMob and AppLovin
 * banners with the in-house fallback, the pack interstitial, AdMob and Facebook native ads bound
 * to views, and the app-open ad on process start. setUp resets the shared static ad state and
 * builds a fresh screen. Each test switches fill on per network with setTestFill and drains the
 * main looper with idle() so that posted callbacks have run before it asserts. setUpAdMob gives
 * consent before setupMonetization so that AdMob, not AppLovin, is chosen.
 */
package com.obrara.wastickerapps.common.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.ViewIds;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.custotemplates.PackInterstitial;
import com.obrara.wastickerapps.common.listeners.AdLoadCallback;
import com.obrara.wastickerapps.common.prefs.AppOpenPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad jobs as a screen of the app runs them, with the SDK stand-ins filling or not.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /**
     * Built fresh in setUp for each test.
     */
    private AdScreen activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the screen is built so the new screen sees none of the static
        // state left by an earlier test.
        AdScreen.resetAds();
        activity = Robolectric.buildActivity(AdScreen.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks due at the current fake clock time; delayed tasks stay queued.
        shadowOf(getMainLooper()).idle();
    }

    /** With consent and AdMob traffic, AdMob serves; every SDK is initialized. */
    private void setUpAdMob() {
        // Consent has to be stored before setupMonetization reads it. Without it, as in the
        // AppLovin test, AppLovin is chosen.
        AdScreen.giveConsent(activity);
        AdsManager.setupMonetization(activity, true, false);
        idle();
    }

    @Test
    public void adMobBannerFillsTheContainer() {
        setUpAdMob();
        assertFalse(AdsManager.isAppLovinActive);
        assertTrue(AdsManager.isAdsReady());
        assertTrue(AudienceNetworkAds.isInitialized(activity));
        // Fill is turned on after setup, so only the banner request below is filled.
        MobileAds.setTestFill(true);

        activity.bannerAdController = new BannerAdController2(activity);
        activity.bannerAdController.loadBanner(activity, activity.adContainer, true);
        idle();

        View banner = activity.adContainer.getChildAt(0);
        // The banner is either the AdView itself or a wrapper whose first child is the AdView;
        // both shapes are accepted.
        AdView adView = (AdView) (banner instanceof AdView ? banner : ((ViewGroup) banner).getChildAt(0));
        // A filled AdMob banner adds exactly one child view.
        assertEquals(1, adView.getChildCount());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        // A filled banner is stored as valid in the shared cache that later screens can reuse.
        assertTrue(BannerCache.getInstance().isBannerValid());
    }

    @Test
    public void appLovinBannerWithoutFillFallsBackToInHouseAd() {
        // No consent is given here, so setup picks AppLovin.
        AdsManager.setupMonetization(activity, true, false);
        idle();
        assertTrue("no consent: AppLovin serves", AdsManager.isAppLovinActive);

        new BannerAdController2(activity).loadBanner(activity, activity.adContainer, true);
        // The MaxAdView is placed synchronously. After idle, the failed fill replaces it with the
        // in-house ad.
        assertTrue(activity.adContainer.getChildAt(0) instanceof MaxAdView);
        idle();

        TextView headline = activity.adContainer.findViewById(ViewIds.ad_headline);
        List<String> titles = Arrays.asList(activity.getResources().getStringArray(R.array.in_house_app_titles));
        // Any of the in_house_app_titles is accepted as the headline.
        assertTrue(titles.contains(headline.getText().toString()));
        assertEquals(activity.getString(R.string.install), ((Button) activity.adContainer.findViewById(ViewIds.ad_call_to_action)).getText().toString());
        // The in-house fallback is not stored as a valid cached banner.
        assertFalse(BannerCache.getInstance().isBannerValid());
    }

    @Test
    public void packInterstitialLoadsShowsAndCloses() {
        setUpAdMob();
        MobileAds.setTestFill(true);
        // With the count at 5 the interstitial is eligible to load; showing the ad sets the count
        // back to 0.
        activity.prefs.putInt("open_pack_count", 5);
        PackInterstitial interstitial = new PackInterstitial();
        List<String> steps = new ArrayList<>();

        interstitial.reloadIfEligible(activity, new AdLoadCallback() {
            public void onStart() {
                steps.add("start");
            }

            public void onFinished() {
                steps.add("finished");
            }

            public void onDiscarded() {
                steps.add("discarded");
            }
        });
        idle();
        // Exactly start then finished, with no discarded, shows that the load completed.
        assertEquals(Arrays.asList("start", "finished"), steps);
        assertTrue(interstitial.isAdReady());

        boolean[] closed = {false};
        // The close callback is not run when the ad shows, only when it is dismissed, and it
        // reports success.
        interstitial.show(activity, "PACKAGE_ADD_test", success -> closed[0] = success);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(0, activity.prefs.getInt("open_pack_count", -1));
        assertFalse(closed[0]);

        ad.dismiss();
        idle();
        assertTrue(closed[0]);
        // The count was reset to 0 when the ad showed, so closing the ad does not start a reload
        // and isAdReady stays false.
        assertFalse("counts restarted: no reload", interstitial.isAdReady());
    }

    @Test
    public void adMobNativeAdIsBound() throws Exception {
        // Setting both flags by reflection makes requestNativeAd try AdMob first without a remote
        // config fetch.
        AdScreen.setField(null, RemoteAdConfig.class, "adMobChecked", true);
        AdScreen.setField(null, RemoteAdConfig.class, "adMobAllowed", true);
        MobileAds.setTestFill(true);

        AdsManager.requestNativeAd(activity);
        idle();

        NativeAdView view = new NativeAdView(activity);
        TextView headline = add(view, new TextView(activity), ViewIds.adHeadline);
        add(view, new TextView(activity), ViewIds.adBody);
        ImageView icon = add(view, new ImageView(activity), ViewIds.adIcon);
        RatingBar stars = add(view, new RatingBar(activity), ViewIds.adStars);
        Button action = add(view, new Button(activity), ViewIds.adCallToAction);
        MediaView media = add(view, new MediaView(activity), ViewIds.adMedia);
        // Binding finds the child views by their ViewIds ids, so each view added above must carry
        // the matching id.
        AdsManager.bindAdMobNativeAd(view, AdsManager.adMobNativeAd);
        idle();

        assertEquals(AdsManager.adMobNativeAd.getHeadline(), headline.getText().toString());
        assertEquals(AdsManager.adMobNativeAd.getCallToAction(), action.getText().toString());
        assertNotNull(icon.getDrawable());
        assertEquals(4.0f, stars.getRating(), 0.01f);
        assertEquals(1, media.getChildCount());
        // Binding records the impression, which sets adMobAdShown.
        assertTrue("the impression marks the ad shown", AdsManager.adMobAdShown);
    }

    @Test
    public void nativeAdFallsBackFromAdMobToFacebook() throws Exception {
        AdScreen.setField(null, RemoteAdConfig.class, "adMobChecked", true);
        AdScreen.setField(null, RemoteAdConfig.class, "adMobAllowed", true);
        // Only Facebook fills, so the AdMob request fails and the request falls back to Facebook.
        AudienceNetworkAds.setTestFill(true);

        AdsManager.requestNativeAd(activity);
        idle();
        // The failed AdMob load leaves adMobNativeAd null.
        assertNull(AdsManager.adMobNativeAd);
        assertTrue(AdsManager.facebookNativeAd.isAdLoaded());

        NativeAdLayout layout = new NativeAdLayout(activity);
        LinearLayout choices = add(layout, new LinearLayout(activity), ViewIds.adChoicesContainer);
        add(layout, new com.facebook.ads.MediaView(activity), ViewIds.adIcon);
        TextView title = add(layout, new TextView(activity), ViewIds.adHeadline);
        add(layout, new com.facebook.ads.MediaView(activity), ViewIds.adMedia);
        add(layout, new TextView(activity), ViewIds.adBody);
        TextView sponsored = add(layout, new TextView(activity), ViewIds.adSponsoredLabel);
        Button action = add(layout, new Button(activity), ViewIds.adCallToAction);
        AdsManager.bindFacebookNativeAd(layout, AdsManager.facebookNativeAd);
        idle();

        assertEquals(AdsManager.facebookNativeAd.getAdvertiserName(), title.getText().toString());
        assertEquals("Sponsored", sponsored.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        // Binding puts one view into the AdChoices container.
        assertEquals(1, choices.getChildCount());
        assertTrue(AdsManager.facebookAdShown);
    }

    @Test
    public void appOpenAdShowsOnProcessStartOnlyWhenDue() {
        AdScreen.giveConsent(activity);
        MobileAds.setTestFill(true);
        // Consent is applied before initAppOpenAds. The init attaches the app-open manager to
        // ProcessLifecycleOwner, which resetAds detaches again.
        AdsManager.applyGdprConsent(activity);
        AdsManager.initAppOpenAds(activity, (SmileyApplication) activity.getApplication());
        // This second screen, built after init, is the foreground activity the ad shows over, and
        // its prefs hold the counters.
        AdScreen screen = Robolectric.buildActivity(AdScreen.class).setup().get();
        // The cast lets the test send process lifecycle events by hand.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // A STOP followed by a START makes the app return to the foreground.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle();
        assertFalse("the first start only loads the ad", AppOpenAdsManager.isAdShowing);

        // Shown an hour ago, one launch since: not due.
        AppOpenPrefs.getInstance().setLastAdTime(screen, System.currentTimeMillis() - 3600000L);
        // An hour-old ad and one launch are under both limits, so the next start shows nothing.
        screen.prefs.putInt("opening_count_a", 1);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // No idle is run here; the dialog check counts on the show happening during ON_START
        // itself.
        assertNull(ShadowDialog.getLatestDialog());

        // Setting the count to getMaxOpeningsWithoutAd makes the ad due even though the last ad is
        // only an hour old.
        screen.prefs.putInt("opening_count_a", (int) screen.getMaxOpeningsWithoutAd());
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(AppOpenAdsManager.isAdShowing);
        // Showing the ad resets the opening count to 0 and records the current time as the last ad
        // time.
        assertEquals(0, screen.prefs.getInt("opening_count_a", -1));
        assertTrue(System.currentTimeMillis() - AppOpenPrefs.getInstance().getLastAdTime(screen) < 60000L);

        ad.dismiss();
        idle();
        // Dismissing the dialog clears the static isAdShowing flag.
        assertFalse(AppOpenAdsManager.isAdShowing);
    }

    /**
     * Sets the id, appends the child and returns it with its own type, so callers keep a typed
     * reference for their assertions.
     */
    private static <T extends View> T add(ViewGroup parent, T child, int id) {
        child.setId(id);
        parent.addView(child);
        return child;
    }
}
