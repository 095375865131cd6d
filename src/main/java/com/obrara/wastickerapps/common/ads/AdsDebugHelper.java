/*
 * Holds static debug switches that the ad code reads to simulate load failures, suppress load
 * state or fake a traffic split, and shows a blocking alert when one of the alert-worthy switches
 * is on. showDebugAlerts picks at most one message and tells the activity that an alert was shown,
 * while showDebugDialog both logs the message at error level and displays it.
 */
package com.obrara.wastickerapps.common.ads;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.obrara.wastickerapps.common.BaseActivity;

/**
 * Per attivare una condizione di debug impostare il valore a true.
 * Per disabilitare impostare il valore a null (concentrarsi sugli oggetti Integer perche' primitive boolean non possono avere valore null!)
 */
@SuppressWarnings("squid:S2386")
public class AdsDebugHelper {

    public static final Integer debugAdMobTraffic = null;
    public static boolean debugInHouseAds = false;
    public static boolean debugBannerEnabled = false;
    public static boolean debugOneBannerFailure = false;
    public static boolean loadFailureSimulated = false;
    public static boolean debugNativeEnabled = false;
    public static boolean debugAdMobLoadError = false;
    public static boolean debugFacebookLoadError = false;
    public static boolean debugSuppressLoadState = false;
    /**
     * null means no creative type is chosen.
     */
    public static AdCreativeType selectedCreativeType = null;

    /**
     * The checks run in a fixed order: traffic, then one banner failure, then in-house ads. The
     * first switch that is set shows its dialog and calls onDebugAlertShown, so later switches go
     * unreported while an earlier one is on. With none set, nothing is shown and the activity is
     * not notified.
     */
    public static void showDebugAlerts(BaseActivity activity) {
        if (debugAdMobTraffic != null) {
            showDebugDialog(activity, "DEBUG AdMob traffic = " + debugAdMobTraffic + "%");
            activity.onDebugAlertShown();
            return;
        } else if (debugOneBannerFailure) {
            showDebugDialog(activity, "DEBUG One banner failure");
            activity.onDebugAlertShown();
            return;
        } else if (debugInHouseAds) {
            showDebugDialog(activity, "DEBUG_IN_HOUSE_ADS");
            activity.onDebugAlertShown();
            return;
        }
    }

    /**
     * The dialog has only an OK button with no listener, so pressing it just dismisses the dialog.
     */
    public static void showDebugDialog(Activity activity, String message) {
        Log.e("AdsDebugHelper", "**** Error: " + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    public enum AdCreativeType {
        CAROUSEL_IMG_SQUARE_APP_INSTALL,
        CAROUSEL_IMG_SQUARE_LINK,
        IMG_16_9_APP_INSTALL,
        IMG_16_9_LINK,
        VID_HD_9_16_39S_APP_INSTALL,
        VID_HD_9_16_39S_LINK,
        VID_HD_16_9_15S_APP_INSTALL,
        VID_HD_16_9_15S_LINK,
        VID_HD_16_9_46S_APP_INSTALL,
        VID_HD_16_9_46S_LINK,
    }
}
