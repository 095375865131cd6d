/*
 * Tests each button of the debug screen on a Robolectric activity. The buttons change static flags
 * on AdsDebugHelper, SmileyApplication and AdsManager that outlive a test, so setUp sets known
 * values before the activity is built and tearDown turns the ads manager flag back off. Other
 * buttons act on preferences files, the app's cached package dictionary and the notification
 * manager, and each effect is checked right after its click.
 */
package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.obrara.smileyapplibrary.model.DownloadablePackageDictionary;
import com.obrara.wastickerapps.common.ads.AdsDebugHelper;
import com.obrara.wastickerapps.common.ads.AdsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lib.core.util.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private ActivityController<DebugActivity> controller;
    private DebugActivity activity;

    @Before
    public void setUp() {
        // The flags are set before the screen is built; the label check below expects the in-house
        // flag to be off.
        AdsDebugHelper.debugInHouseAds = false;
        SmileyApplication.debugNoAds = false;
        AdsManager.isAppLovinActive = true;
        controller = Robolectric.buildActivity(DebugActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        AdsManager.isAppLovinActive = false;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsLaunchCountAndTogglesInHouseAdsAsItsResult() {
        String launchText = ((TextView) activity.findViewById(R.id.launch_count_text)).getText().toString();
        // The label is "#Launch = " followed by the number of launches.
        assertTrue(launchText, launchText.matches("#Launch = \\d+"));
        assertEquals("Activate in house Ads", ((TextView) activity.findViewById(R.id.in_house_ad_button)).getText().toString());

        click(R.id.in_house_ad_button);
        assertTrue(AdsDebugHelper.debugInHouseAds);
        // The in-house button ends the screen with RESULT_OK and a debugAction extra naming the
        // action.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("debuginHouseAd", shadowOf(activity).getResultIntent().getStringExtra("debugAction"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void togglesNoAdsResetsPreferencesAndOpensTheMediationDebugger() {
        // Each click flips the no-ads flag, so two clicks bring it back to false.
        click(R.id.debug_no_ads_button);
        assertTrue(SmileyApplication.debugNoAds);
        click(R.id.debug_no_ads_button);
        assertFalse(SmileyApplication.debugNoAds);

        new PreferencesHelper(activity).putInt("share_sticker_count", 5);
        click(R.id.reset_pref_button);
        // The -1 default shows the key was removed by the reset, not set to some other value.
        assertEquals(-1, new PreferencesHelper(activity).getInt("share_sticker_count", -1));
        click(R.id.consume_no_ads_button);
        // Consuming the no-ads purchase leaves the app not ad-free.
        assertFalse(activity.getApp().isAdFree());
        click(R.id.mediation_debugger_button);
        assertEquals("Mediation debugger: no mediated network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetsThePackageCacheAndNotifiesNewPackages() throws Exception {
        SmileyApplication app = activity.getApp();
        String stored = "{\"packages\":{\"cats\":{\"id\":\"cats\",\"displayed\":true,\"isNew\":true,\"title\":{\"en\":\"Cats\"}}}}";
        // commit writes synchronously, so the stored cache exists before the click; the same JSON
        // is parsed into packagesDefinition so the stored and in-memory dictionaries agree.
        app.getSharedPreferences("package_prefs", Context.MODE_PRIVATE).edit().putString("cachePackages", stored).commit();
        app.packagesDefinition = LoganSquare.parse(stored, DownloadablePackageDictionary.class);
        PreferencesHelper prefs = new PreferencesHelper(activity);
        prefs.putBoolean("new_package_alert_done_cats", true);
        prefs.putBoolean("last_packages_update", true);
        // The old dictionary object is kept to show that the reset replaces it rather than
        // changing it in place.
        DownloadablePackageDictionary before = app.packagesDefinition;

        click(R.id.reset_package_cache_button);
        assertNull(app.getSharedPreferences("package_prefs", Context.MODE_PRIVATE).getString("cachePackages", null));
        // The reset removes the stored cache, replaces the in-memory dictionary and clears both
        // the per-pack alert flag and last_packages_update.
        assertNotSame(before, app.packagesDefinition);
        assertFalse(prefs.getBoolean("new_package_alert_done_cats"));
        assertFalse(prefs.getBoolean("last_packages_update"));

        // The old dictionary, whose one pack cats is marked new, is put back, and exactly one
        // notification must be posted for it.
        app.packagesDefinition = before;
        click(R.id.package_notification_button);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void forcedCrashThrows() {
        // The thrown exception reaches the test as an IllegalStateException whose cause's cause is
        // a NullPointerException.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> click(R.id.force_crash_button));
        assertTrue(e.getCause().getCause() instanceof NullPointerException);
    }
}
