package com.obrara.wastickerapps.common;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrara.wastickerapps.common.ads.BannerAdController;
import com.obrara.wastickerapps.common.ads2.AdEvent;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.ads2.Screen;
import com.obrara.wastickerapps.common.billing.BillingManager;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lib.core.util.AdActivityChecker;
import lib.core.util.Logger;
import lib.core.util.PreferencesHelper;
import shared.common.utils.KidsAppChecker;

/**
 * The base of every screen: preferences, the banner, ad settings and analytics shared by all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The app's default preferences. */
    public PreferencesHelper prefs;
    /** Where the screen's banner goes, for screens that show one. */
    public ViewGroup adContainer;
    public BannerAdController bannerAdController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = new PreferencesHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (bannerAdController != null) {
            bannerAdController.release();
        }
        super.onDestroy();
    }

    public SmileyApplication getApp() {
        return (SmileyApplication) getApplication();
    }

    public boolean isAdFree() {
        return getApp().isAdFree();
    }

    /** The screen reported with ad events; screens that matter override it. */
    public Screen getScreenType() {
        return Screen.NOT_SET;
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    /** Names this screen instance in ad logs. */
    public String getDebugTag() {
        return getActivityName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /** True when nothing can be shown on this screen any more (finishing or destroyed). */
    public boolean isUnavailable() {
        return AdActivityChecker.isActivityInvalid(this);
    }

    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    /** An app for children: no outside links nor ad attribution. */
    public boolean isRestrictedMode() {
        return KidsAppChecker.isKidsApp(this);
    }

    // Ad settings: remote config values, with the app's own values as defaults.

    public String getStandardUnitId() {
        return RemoteAdConfig.getBannerId(getString(R.string.admob_banner_id));
    }

    public String getAdaptiveUnitId() {
        return RemoteAdConfig.getBannerAdaptiveId(getString(R.string.admob_banner_adaptative_id));
    }

    /** Percent of AdMob banners that are adaptive. */
    public long getAdMobBannerPercent() {
        return RemoteAdConfig.getBannerAdaptivePercent();
    }

    public String getAdMobNativeAdUnitId() {
        return RemoteAdConfig.getNativeDownloadPackageId(getString(R.string.admob_native_download_package_id));
    }

    public String getFacebookNativePlacementId() {
        return getString(AdStrings.facebookNativeBannerPlacementId);
    }

    public String getMaxBannerUnitId() {
        return getString(R.string.applovin_banner_id);
    }

    /** Hours after which an app-open ad is due again. */
    public long getMaxHoursWithoutAd() {
        return RemoteAdConfig.getAppOpenMaxLaunchHours();
    }

    /** Launches after which an app-open ad is due again. */
    public long getMaxOpeningsWithoutAd() {
        return RemoteAdConfig.getLaunchInterstitialCount();
    }

    /**
     * One of the maker's apps that is not installed on this device, picked at random, or null
     * when all of them are installed.
     */
    public NativeAdData getInHouseAd() {
        String[] packages = getResources().getStringArray(R.array.in_house_app_packages);
        String[] titles = getResources().getStringArray(R.array.in_house_app_titles);
        String[] descriptions = getResources().getStringArray(R.array.in_house_app_descriptions);
        TypedArray icons = getResources().obtainTypedArray(R.array.in_house_app_icons);
        List<NativeAdData> candidates = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            if (!isAppInstalled(packages[i])) {
                candidates.add(new NativeAdData(packages[i], "https://play.google.com/store/apps/details?id=" + packages[i],
                        titles[i], descriptions[i], icons.getResourceId(i, 0)));
            }
        }
        icons.recycle();
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(new Random().nextInt(candidates.size()));
    }

    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the full version can be offered instead of an ad. */
    public boolean hasPremiumOffer() {
        return !isAdFree() && getApp().getBillingManager().isFullVersionOffered();
    }

    /** The full-version offer shown in the banner's place; a tap opens the purchase. */
    public View getPremiumAdView() {
        BillingManager billing = getApp().getBillingManager();
        View view = getLayoutInflater().inflate(R.layout.premium_ad_view, null);
        TextView text = view.findViewById(R.id.premium_text);
        text.setText(getString(R.string.premium_offer_text, billing.getFullVersionDetails().getPrice()));
        view.setOnClickListener(v -> billing.purchaseFullVersion(this));
        return view;
    }

    /** Shown in the banner's place when nothing else is left to show. */
    public View getThanksView() {
        return getLayoutInflater().inflate(R.layout.thanks_view, null);
    }

    // Analytics

    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }

    public void logAdEvent(AdEvent event, AdUnit unit) {
        getApp().logAdEvent(event, unit, getScreenType());
    }

    public void trackStickerShare(String stickerId, String stickerName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, stickerId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, stickerName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sticker");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    public void logAddToWhatsApp(String packId, String packName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, packId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, packName);
        FirebaseAnalytics.getInstance(this).logEvent("add_to_whatsapp", params);
    }

    /** Shows a message in a dialog closed with OK, unless the screen is gone. */
    public void showMessage(String message) {
        if (isUnavailable()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Called instead of asking consent again when it was gathered earlier in this process. */
    public void onConsentInformationReady() {
        Logger.info("TAG_CONSENT", "Consent information already gathered - " + getActivityName());
    }

    /** Called after a debug alert was shown on this screen. */
    public void onDebugAlertShown() {
        Logger.info("TAG_ADS", "Debug alert shown - " + getActivityName());
    }

    /**
     * A dialog with a title and a message, kept across configuration changes.
     */
    public static class MessageDialogFragment extends DialogFragment {

        private static final String ARG_TITLE = "title_id";
        private static final String ARG_MESSAGE = "message";

        public static MessageDialogFragment newInstance(int titleRes, String message) {
            MessageDialogFragment fragment = new MessageDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(ARG_TITLE, titleRes);
            arguments.putString(ARG_MESSAGE, message);
            fragment.setArguments(arguments);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = requireArguments();
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(arguments.getInt(ARG_TITLE))
                    .setMessage(arguments.getString(ARG_MESSAGE))
                    .setPositiveButton(R.string.ok, (dialog, which) -> dismiss())
                    .create();
        }
    }
}
