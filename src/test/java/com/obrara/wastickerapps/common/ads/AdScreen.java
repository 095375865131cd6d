/*
 * Minimal BaseActivity subclass for the ad tests, whose only content is a FrameLayout used as
 * adContainer. Its static helpers put process-wide ad state back to defaults, write private fields
 * by reflection and store a TCF purpose-consent string. Tests call resetAds before building a
 * screen so that static state left by an earlier test does not carry over.
 */
package com.obrara.wastickerapps.common.ads;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.consent.ConsentAnswer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A screen of the app with only a banner container, and the clean ads state the ads tests start from.
 */
public class AdScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate to apply to the window the base activity
        // creates.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        // The tests' banner controllers place their views into this container.
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
    }

    /** Process-wide ads state back to what a fresh process has; no network fills. */
    static void resetAds() throws Exception {
        // The app-open manager is detached from the process lifecycle before its field is cleared.
        // Otherwise the old instance would keep reacting to ON_START and ON_STOP in later tests.
        Field manager = AdsManager.class.getDeclaredField("appOpenAdsManager");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver((AppOpenAdsManager) manager.get(null));
        }
        for (Class<?> c : new Class<?>[]{AdsManager.class, BannerCache.class, AppOpenAdsManager.class, AdsDebugHelper.class, RemoteAdConfig.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    // Each non-final static is reset to a default: boolean, int and long fields
                    // get false, 0 and 0L, and fields of any other type get null.
                    Object zero = t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
                    f.set(null, zero);
                }
            }
        }
        // The loop cannot give these values: gdprConsent gets NO_ANSWER instead of null, and
        // debugNoAds lives on SmileyApplication, which the loop does not cover.
        AdsManager.gdprConsent = ConsentAnswer.NO_ANSWER;
        SmileyApplication.debugNoAds = false;
        // Test fill is off for all three networks, so ad requests fail until a test turns fill on.
        MobileAds.setTestFill(false);
        AudienceNetworkAds.setTestFill(false);
        AppLovinSdk.setTestFill(false);
    }

    /**
     * Pass null as owner for a static field. getDeclaredField only finds fields declared in c
     * itself, not inherited ones.
     */
    static void setField(Object owner, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** The purpose consents the consent form stores when the user accepts. */
    static void giveConsent(Context context) {
        // commit writes synchronously, so ConsentManager sees the value at once. All ten
        // characters are "1", which covers the first five purposes that hasPurposeConsent checks.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
    }
}
