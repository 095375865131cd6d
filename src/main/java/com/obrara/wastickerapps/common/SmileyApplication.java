package com.obrara.wastickerapps.common;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrara.smileyapplibrary.model.DownloadablePackageDictionary;
import com.obrara.wastickerapps.common.ads2.AdEvent;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.ads2.Screen;
import com.obrara.wastickerapps.common.billing.BillingManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: starts once what the whole app needs.
 */
public class SmileyApplication extends Application {

    /** Id of the notification channel every notification of the app is posted to. */
    public static final String notificationChannel = "notificationChannel";

    /** The consent information gathered in this process; once set, consent is not asked again. */
    public static ConsentInformation consentInformation;
    public static boolean debugNoAds = false;
    public static boolean showcaseDisabled = false;
    public static boolean useDefaultPackages = false;

    /** The default EventBus lives as long as the process, so its index is installed only once. */
    private static boolean eventBusInstalled = false;

    private BillingManager billingManager;

    /** The app's package dictionary, loaded on first use; set to null to load it again. */
    public DownloadablePackageDictionary packagesDefinition;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!eventBusInstalled) {
            EventBus.builder().addIndex(new EventBusSubscriberIndex()).installDefaultEventBus();
            eventBusInstalled = true;
        }
        createNotificationChannel();
        billingManager = new BillingManager(this);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationChannel,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    /** The package dictionary: the stored one, else the bundled default, loaded once. */
    public DownloadablePackageDictionary getPackagesDefinition() {
        if (packagesDefinition == null) {
            packagesDefinition = getStoredPackageDictionary();
            if (packagesDefinition == null)
                packagesDefinition = getDefaultPackageDictionary();
        }
        return packagesDefinition;
    }

    /** The dictionary last fetched, kept as JSON under "cachePackages"; null if none or unreadable. */
    public DownloadablePackageDictionary getStoredPackageDictionary() {
        String json = getSharedPreferences("package_prefs", MODE_PRIVATE).getString("cachePackages", null);
        if (json == null)
            return null;
        try {
            return LoganSquare.parse(json, DownloadablePackageDictionary.class);
        } catch (IOException e) {
            return null;
        }
    }

    /** The dictionary bundled in the assets. */
    public DownloadablePackageDictionary getDefaultPackageDictionary() {
        try (InputStream in = getAssets().open("default_packages.json")) {
            return LoganSquare.parse(in, DownloadablePackageDictionary.class);
        } catch (IOException e) {
            throw new IllegalStateException("default_packages.json cannot be read", e);
        }
    }

    /** No ads for those who bought the full version, nor while the debug switch is on. */
    public boolean isAdFree() {
        return billingManager.isFullVersion() || debugNoAds;
    }

    /** Debug: consumes the full-version purchase so that ads come back. */
    public void consumeNoAds(Activity activity) {
        billingManager.consumeFullVersion();
    }

    public void logAdEvent(AdEvent event, AdUnit unit, Screen screen) {
        Bundle params = new Bundle();
        params.putString("event", event.name());
        params.putString("unit", unit.name());
        params.putString("screen", screen.name());
        FirebaseAnalytics.getInstance(this).logEvent("ad_event", params);
    }
}
