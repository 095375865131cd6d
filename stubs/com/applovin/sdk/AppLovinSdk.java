// Stand-in for AppLovin's AppLovinSdk: one instance per process, initialization answering on the main
// looper. No ad is served from a network here: every load answers "no fill" unless a test calls
// setTestFill(true).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AppLovinSdk {

    private static AppLovinSdk instance;
    private static boolean testFill;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Test hook: true makes the following loads fill, false makes them answer "no fill". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static boolean isTestFill() {
        return testFill;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        }));
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /** The debugger lists the mediated networks; with no network here it says so. */
    public void showMediationDebugger() {
        Toast.makeText(context, "Mediation debugger: no mediated network", Toast.LENGTH_LONG).show();
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
