/*
 * Debug screen whose button handlers switch process-wide ad flags, reset stored preferences and
 * the package cache, force a crash, open the ad mediation debugger and post the new-packages
 * notification. onCreate shows the stored launch count and sets the in-house ad button label to
 * match the current flag. It also fetches the push token and looks up the advertising id on a
 * background thread, showing the result in a toast. The handlers share state through the inherited
 * prefs store and through static fields on AdsDebugHelper and SmileyApplication, so their changes
 * outlive this screen.
 */
package com.obrara.wastickerapps.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.ads.AdsDebugHelper;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.obrara.wastickerapps.common.crash.CrashHelper;
import com.obrara.wastickerapps.common.prefs.AppOpenPrefs;
import com.obrara.wastickerapps.common.messaging.PushTokenHelper;
import com.obrara.wastickerapps.common.notification.NotificationHelper;
import com.obrara.wastickerapps.common.support.PackageFlagCleaner;
import com.obrara.wastickerapps.common.ads2.Screen;
import lib.core.util.Logger;

import java.util.Map;

/**
 * Debug activity.
 */
public class DebugActivity extends BaseActivity {
    /**
     * Set in onCreate; updateLaunchText relies on it, so it must not run before onCreate.
     */
    private TextView launchText;

    private void updateLaunchText(){
        launchText.setText("#Launch = "+ AppOpenPrefs.getInstance().getLaunchCount(DebugActivity.this));
    }

    @Override
    public Screen getScreenType() {
        return Screen.DEBUG;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_debug);

        launchText = findViewById(ViewIds.launch_count_text);
        updateLaunchText();

        // Refresh the button label
        Button debugButton = findViewById(ViewIds.in_house_ad_button);
        // The label is set only here; inHouseAd closes the screen after switching, so the label is
        // not updated in place.
        debugButton.setText(AdsDebugHelper.debugInHouseAds ? "Deactivate in house ads" : "Activate in house Ads");

        PushTokenHelper.fetchPushToken(this);

        // Show the advertising id
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                String advertId = null;
                // If the lookup fails, adInfo stays null and getId below throws; that is caught,
                // and the task returns null.
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try{
                    advertId = adInfo.getId();
                    Logger.debug(null, "ADS - advertId", advertId);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                return advertId;
            }

            @Override
            protected void onPostExecute(String result) {
                Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
            }
        }.execute(new Void[0]);
    }

    public void forceCrash(View v) {
        CrashHelper.onForcedCrash(this);
        // throw null raises a NullPointerException, crashing the app after
        // CrashHelper.onForcedCrash has run.
        throw null;
    }

    public void inHouseAd(View v){
        // After the flag is switched, the caller that started this screen for a result gets
        // RESULT_OK with debugAction set to "debuginHouseAd", and the screen closes.
        AdsDebugHelper.debugInHouseAds = !AdsDebugHelper.debugInHouseAds;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("debugAction","debuginHouseAd");
        setResult(Activity.RESULT_OK,returnIntent);
        this.finish();
    }

    public void debugNoAds(View v){
        // Only the static flag is switched; nothing on this screen shows its new state.
        SmileyApplication.debugNoAds = !SmileyApplication.debugNoAds;
    }

    public void consumeNoAds(View view){
        getApp().consumeNoAds(this);
    }

    public void mediationDebugger(View v) {
        AdsManager.showAppLovinDebugger(this);
    }

    /**
     * The version name falls back to "1.0" when the package lookup fails, so the reset always gets
     * a value.
     */
    public void resetPref(View v) {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }
        AppOpenPrefs.getInstance().reset(this, versionName);
        // Runs after AppOpenPrefs.reset, then the label is refreshed so it shows the launch count
        // after the reset.
        prefs.clear();
        updateLaunchText();
    }

    @SuppressLint("ApplySharedPref")
    public void resetPackageCache(View view) {
        // The removal from "package_prefs" is only held in the editor until commit at the end;
        // commit writes it at once, which the lint suppression allows.
        SharedPreferences.Editor editor = getSharedPreferences("package_prefs", Context.MODE_PRIVATE).edit();
        editor.remove("cachePackages");
        // The in-memory package definition, the stored package cache and the update markers are
        // all cleared in this one action.
        getApp().packagesDefinition = null;
        prefs.remove("last_packages_update");
        prefs.remove("novelties_available");

        // Delete the flags for packages
        Map<String, DownloadablePackageDefinition> packages = getApp().getPackagesDefinition().packages;
        // The flags of each package in the definition returned here are cleared from prefs.
        for(Map.Entry<String, DownloadablePackageDefinition> entry : packages.entrySet()) {
            DownloadablePackageDefinition packDef = entry.getValue();
            PackageFlagCleaner.clearPackageFlags(prefs, packDef, false);
        }
        editor.commit();
    }

    public void packageNotification(View view){
        // Posts the new-packages notification directly from this screen.
        NotificationHelper.notifyNewPackages(this.getApplication(),true);
    }
}
