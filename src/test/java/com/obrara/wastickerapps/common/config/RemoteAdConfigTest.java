/*
 * Starts EntryActivity as the launcher would and checks what RemoteAdConfig exposes. Nothing
 * served gives the in-app defaults, and a new launch after values are served passes them to the ad
 * getters. The traffic, CDN and native-download AdMob draws are made once and kept for the
 * process. FirebaseRemoteConfig.setServedValues decides what a fetch returns. setUp clears the
 * cached config, the three checked flags and the served values so that each test starts as a new
 * process would.
 */
package com.obrara.wastickerapps.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obrara.wastickerapps.common.EntryActivity;
import com.obrara.wastickerapps.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote config as the launcher starts it: defaults until a fetch, served values reaching the
 * ads' getters, and the once-per-process draws.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAdConfigTest {

    @Before
    public void setUp() throws Exception {
        // The config and the draws are kept for the process; each test starts a new one.
        RemoteAdConfig.remoteConfig = null;
        // These flags record that a draw has been made; clearing them makes the next launch draw
        // again.
        for (String flag : new String[]{"trafficChecked", "cdnChecked", "adMobChecked"}) {
            Field field = RemoteAdConfig.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        FirebaseRemoteConfig.setServedValues(Collections.emptyMap());
    }

    private static EntryActivity launch() {
        // The launcher intent makes EntryActivity take its startup path, which sets up and fetches
        // remote config.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launcher).setup().get();
        // Idling runs the fetch completion callbacks before the getters are read.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void servedValuesReachTheAdGetters() {
        EntryActivity entry = launch();
        // Nothing served: the in-app defaults
        assertEquals(entry.getString(R.string.admob_banner_id), entry.getStandardUnitId());
        assertEquals(10, entry.getAdMobBannerPercent());
        assertEquals(24, entry.getMaxHoursWithoutAd());

        Map<String, Object> served = new HashMap<>();
        served.put("admob_banner_id", "served-banner");
        // The percent is served as the string "70" and the hours as the long 6L, and the getters
        // return 70 and 6 as ints.
        served.put("banner_adaptative_percent_new", "70");
        served.put("app_open_max_last_launch_hours", 6L);
        FirebaseRemoteConfig.setServedValues(served);
        // The config is cleared again so the next launch builds a new one and fetches the new
        // values.
        RemoteAdConfig.remoteConfig = null;
        entry = launch();

        assertEquals("served-banner", entry.getStandardUnitId());
        assertEquals(70, entry.getAdMobBannerPercent());
        assertEquals(6, entry.getMaxHoursWithoutAd());
    }

    private static void serveAllPercents(long percent) {
        Map<String, Object> served = new HashMap<>();
        served.put("admob_traffic_percent", percent);
        served.put("useCDNPercent", percent);
        served.put("native_download_admob_percent", percent);
        FirebaseRemoteConfig.setServedValues(served);
    }

    @Test
    public void drawsAtZeroPercentNeverAllow() {
        // At 0 and 100 percent every draw has a fixed outcome, so these tests do not depend on
        // chance.
        serveAllPercents(0);
        launch();
        assertFalse(RemoteAdConfig.isTrafficAllowed());
        assertFalse(RemoteAdConfig.isCdnAllowed());
        assertFalse(RemoteAdConfig.isNativeDownloadAdmobAllowed());
    }

    @Test
    public void drawsAtHundredPercentAlwaysAllowAndStayForTheProcess() {
        serveAllPercents(100);
        launch();
        assertTrue(RemoteAdConfig.isTrafficAllowed());
        assertTrue(RemoteAdConfig.isCdnAllowed());
        assertTrue(RemoteAdConfig.isNativeDownloadAdmobAllowed());

        // A later value does not change a draw already made.
        serveAllPercents(0);
        // The refetch brings getTrafficPercent to 0, but isTrafficAllowed keeps the true from the
        // draw already made, because trafficChecked is still set.
        RemoteAdConfig.remoteConfig.fetchAndActivate();
        assertEquals(0, RemoteAdConfig.getTrafficPercent());
        assertTrue(RemoteAdConfig.isTrafficAllowed());
    }
}
