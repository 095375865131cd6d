/*
 * Chooses between AdMob and AppLovin as the active ad network, starts the ad SDKs, and loads,
 * caches and binds native ads from AdMob and Facebook Audience Network. All state lives in static
 * fields shared by every activity. setupMonetization sets the active network once per process and
 * starts the SDKs, checkMonetizationSwitch and switchMonetization later flip it, and the getters
 * map that flag to ad units, events and log tags. Native ads go through requestNativeAd, which
 * picks a primary network from remote config; each request method throttles reloads of an unshown
 * cached ad, and a failed primary load falls back once to the other network.
 */
package com.obrara.wastickerapps.common.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.ViewIds;
import com.obrara.wastickerapps.common.ads2.AdEvent;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.consent.ConsentAnswer;
import com.obrara.wastickerapps.common.consent.ConsentManager;

import lib.core.util.AdActivityChecker;
import shared.common.utils.KidsAppChecker;
import lib.core.util.Logger;
import lib.core.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdsManager {

        /**
         * True when AppLovin serves banners and interstitials, false when AdMob does. It is read
         * by every unit, event and log-tag getter below and by isAdsReady.
         */
        @SuppressWarnings("squid:S3008")
        public static boolean isAppLovinActive = false;

        /**
         * Makes setupMonetization a one-time call per process unless it is forced. The flag is set
         * before any SDK starts, so a setup that throws is not retried without force.
         */
        private static boolean adsSetupStarted = false;
        /**
         * Set by setupMonetization when a kids app or missing purpose consent forces AppLovin; the
         * periodic switch then keeps AppLovin.
         */
        private static boolean appLovinForced = false;
        /**
         * Together these two flags guard initAdMobSdk against parallel or repeated initialize
         * calls. The initializing flag is true from the call until the completion callback sets
         * the initialized flag.
         */
        private static boolean adMobSdkInitialized = false;
        private static boolean adMobSdkInitializing = false;
        /**
         * Set only in the AppLovin completion callback and never cleared, so it stays true after a
         * switch back to AdMob.
         */
        private static boolean appLovinSdkInitialized = false;
        /**
         * Created lazily by initAppOpenAds and kept for the life of the process.
         */
        private static AppOpenAdsManager appOpenAdsManager;

        // Recupero lo stato del consenso GDPR
        public static ConsentAnswer gdprConsent = ConsentAnswer.NO_ANSWER;

        // Facebook Native ad
        public static NativeAd facebookNativeAd;
        public static NativeAdLayout facebookNativeAdLayout;
        /**
         * Counts the requests skipped while a loaded Facebook ad waits unshown; see
         * requestFacebookNativeAd.
         */
        private static int facebookLoadCount = 0;
        /**
         * facebookLoading blocks overlapping loads. facebookAdShown is set on impression and tells
         * the request methods that the cached ad may be replaced.
         */
        public static boolean facebookLoading = false;
        public static boolean facebookAdShown = false;

        // AdMob Native ad
        private static int adMobLoadCount = 0;
        public static com.google.android.gms.ads.nativead.NativeAd adMobNativeAd;
        public static NativeAdView adMobNativeAdView;
        public static boolean adMobLoading = false;
        public static boolean adMobAdShown = false;

        // Applovin Max
        public static MaxAd maxAd = null;
        public static View nativeAdContainer = null;

        /**
         * Counters behind checkMonetizationSwitch and isInterstitialDue. Both live only in memory
         * and start at zero in each process.
         */
        private static int monetizationSwitchCount = 0;
        private static int interstitialCheckCount = 0;

        /**
         * Returns the result of showAdIfAvailable on the manager created by initAppOpenAds, or
         * false when that manager does not exist yet.
         */
        public static boolean isAppOpenAdLoaded() {
                if (appOpenAdsManager != null) {
                        return appOpenAdsManager.showAdIfAvailable();
                }
                return false;
        }

        /**
         * Toggles the active network. With initSdks, switching to AppLovin reinitializes its SDK,
         * while switching to AdMob first clears both AdMob flags so the guard in initAdMobSdk lets
         * MobileAds.initialize run again. Without initSdks, only the flag changes.
         */
        public static void switchMonetization(BaseActivity activity, boolean initSdks) {
                if (!isAppLovinActive) {
                        isAppLovinActive = true;
                        if (initSdks) {
                                initAppLovinSdk(activity);
                        }
                        Logger.log(getAdsLogTag(), "Switch monetization to AppLovin");
                } else {
                        isAppLovinActive = false;
                        if (initSdks) {
                                adMobSdkInitializing = false;
                                adMobSdkInitialized = false;
                                initAdMobSdk(activity);
                        }
                        Logger.log(getAdsLogTag(), "Switch monetization to AdMob");
                }
        }

        /**
         * Passes the consent answer to AppLovin's privacy settings, using stored purpose consent
         * when the user gave no clear answer. It then records purpose consent under
         * google_gdpr_ok, which initAppOpenAds reads later.
         */
        public static void applyGdprConsent(Context context) {
                switch (gdprConsent) {
                        case APPROVAL_SURELY:
                                AppLovinPrivacySettings.setHasUserConsent(true, context);
                                break;
                        case REFUSAL_SURELY:
                                AppLovinPrivacySettings.setHasUserConsent(false, context);
                                break;
                        case NO_ANSWER:
                                AppLovinPrivacySettings.setHasUserConsent(ConsentManager.hasPurposeConsent(context), context);
                                break;
                        default:
                                break;

                }

                // Salvo sulle preferenze se l'utente ha dato l'ok al google_gdpr
                PreferencesHelper prefMgr = new PreferencesHelper(context);
                // Written on every call, whatever the switch above chose, so the preference always
                // reflects the current purpose consent.
                prefMgr.putBoolean("google_gdpr_ok", ConsentManager.hasPurposeConsent(context));
        }


        ///////////////////
        // DEBUG
        ///////////////////

        public static void showAppLovinDebugger(Context context) {
                // Does nothing while AdMob is active, since the mediation debugger belongs to the
                // AppLovin SDK.
                if (isAppLovinActive) {
                        AppLovinSdk.getInstance(context).showMediationDebugger();
                }
        }

        public static AdEvent getSdkNonInitEvent() {
                return isAppLovinActive ? AdEvent.APPLOVIN_SDK_NON_INIT : AdEvent.ADMOB_SDK_NON_INIT;
        }

        public static AdEvent getSdkNonInitEvent2() {
                return isAppLovinActive ? AdEvent.APPLOVIN_SDK_NON_INIT_2 : AdEvent.ADMOB_SDK_NON_INIT_2;
        }

        /**
         * Builds an AdMob request that asks for non-personalized ads by adding npa=1 to the AdMob
         * network extras. The flag starts as the inverse of userConsentRequired, and only a clear
         * approval, or a refusal combined with stored purpose consent, turns it off. Example:
         * userConsentRequired false with NO_ANSWER keeps the flag true and adds npa, while the
         * same call with APPROVAL_SURELY sends an empty extras bundle.
         */
        public static AdRequest buildAdMobRequest(Context context, boolean userConsentRequired) {

                // Per default AdMob utilizza gli annunci personalizzati; con npa=1 si richiedono annunci non personalizzati
                boolean showNonPersonalizedAd = !userConsentRequired;
                switch (gdprConsent) {
                        case APPROVAL_SURELY:
                                showNonPersonalizedAd = false;
                                break;
                        case REFUSAL_SURELY:
                                if (ConsentManager.hasPurposeConsent(context)) {
                                        // Utilizziamo il consenso PUR
                                        showNonPersonalizedAd = false;
                                }
                                break;
                        case NO_ANSWER:
                        default:
                                break;
                }

                Bundle extras = new Bundle();
                if (showNonPersonalizedAd) {
                        extras.putString("npa", "1");
                }
                return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        /**
         * Adaptive banners always use the AdMob unit, whichever network is active; only fixed
         * banners follow isAppLovinActive.
         */
        public static AdUnit getBannerType(boolean adaptative) {
                if (adaptative) {
                        return AdUnit.ADMOB_BANNER_ADAPTATIVE;
                } else {
                        return (isAppLovinActive) ? AdUnit.APPLOVIN_BANNER : AdUnit.ADMOB_BANNER;
                }
        }

        /**
         * Both interstitial getters return the AppLovin unit while AppLovin is active and the
         * AdMob unit otherwise.
         */
        public static AdUnit getInterstitialAddType() {
                return AdsManager.isAppLovinActive ? AdUnit.APP_LOVIN_INTERSTITIAL_ADD_WA : AdUnit.ADMOB_INTERSTITIAL_ADD_WA;
        }

        public static AdUnit getInterstitialOpenPackType() {
                return AdsManager.isAppLovinActive ? AdUnit.APP_LOVIN_INTERSTITIAL_MAX_OPEN_PACK : AdUnit.ADMOB_INTERSTITIAL_MAX_OPEN_PACK;
        }

        public static String getAdsLogTag() {
                return isAppLovinActive ? "TAG_ADS-AppLovin" : "TAG_ADS-AdMob";
        }

        /**
         * Every 21st call flips the network and reinitializes its SDK, unless setup forced
         * AppLovin. Calls 1 to 20 only count; call 21 switches and restarts the count at zero.
         */
        public static void checkMonetizationSwitch(BaseActivity activity) {
                monetizationSwitchCount++;
                if (monetizationSwitchCount > 20) {
                        monetizationSwitchCount = 0;
                        if (!appLovinForced) {
                                switchMonetization(activity, true);
                        }
                }
        }

        /**
         * Each call counts one check. Calls one to ten return false; the eleventh call and every
         * call after it return true until resetInterstitialCount sets the count back to zero.
         */
        public static boolean isInterstitialDue() {
                interstitialCheckCount++;
                if (interstitialCheckCount > 10) {
                        return true;
                } else {
                        return false;
                }
        }

        public static void resetInterstitialCount() {
                interstitialCheckCount = 0;
        }


        /**
         * Initialize the Mobile Ads SDK.
         */
        protected static void initAdMobSdk(Activity activity) {
            // Skips the call while an earlier initialize is pending or has finished.
            // switchMonetization clears both flags to force a fresh initialization.
            if (!adMobSdkInitializing && !adMobSdkInitialized) {
                    adMobSdkInitializing = true;
                    MobileAds.initialize(activity, initializationStatus -> {
                        Logger.log("TAG_ADS-AdMob", "SDK initialized.");
                        adMobSdkInitialized = true;
                        adMobSdkInitializing = false;

                        // Initialization Adapter Status
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            //noinspection LoggingSimilarMessage
                            Logger.log("TAG_ADS-AdMob", String.format(
                                    Locale.ENGLISH,
                                    "Adapter name: %s, Description: %s, State: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getInitializationState(), status.getLatency()));
                        }

                        // Dispositivi di test
                        List<String> testDeviceIds = new ArrayList<>();
                        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                        testDeviceIds.add("3905A291D29337D5DEA309D8EE21765B");
                        testDeviceIds.add("278ED693724B65E1BF432EDEECED81D5");
                        testDeviceIds.add("3F8E7D74C1E69980C935E3D884C4EAD8");
                        testDeviceIds.add("CEA5128E40BBB1449026EF617587A177");
                        testDeviceIds.add("901D5B65E7596273E09B4FC91079227B");
                        testDeviceIds.add("9F3CF2A0F23340CD316BE1AF60BFB0D5");
                        testDeviceIds.add("3FCC94AC66A5EB190D2454BE44BD7350");
                        testDeviceIds.add("E45B853331565C77FE7E341283CA3C56");
                        testDeviceIds.add("9729D382740487AE63434C59B20B477B");
                        testDeviceIds.add("DB40B822FC01EE4B93D217B9DAA54DEB");
                        testDeviceIds.add("3414222DF7ABDC5902021E881B457700");
                        testDeviceIds.add("920E558A04AFEC744FFC19397B652624");
                        testDeviceIds.add("9B6FC924354ED570D1F17721FF0DE233");
                        testDeviceIds.add("38773BC8A14D46B482B08757AF2A6EDA");
                        testDeviceIds.add("A052D4BB454240111C009756319B7581");
                        testDeviceIds.add("DBBB09250AC803FA2A8DD92864F85F4E");
                        testDeviceIds.add("F825539977801F28DADD19FCD442256D");
                        testDeviceIds.add("028C5B2C99630E001E26813B1606D7FF");
                        testDeviceIds.add("97142911ACEA64ADEF810326402145DA");
                        testDeviceIds.add("E7A479E925C2AD8E35AD00984C84C6F9");
                        testDeviceIds.add("67D8362EFFDEA5B632E6D60ED291B043");
                        testDeviceIds.add("2895EA38B84830C36B7F0AD9683DF744");
                        testDeviceIds.add("7D8DD72BBA841B948FCB0C9AA1620295");
                        testDeviceIds.add("DABB4849BDFD743CEBF3E5F73143264D");
                        testDeviceIds.add("A07EF53B48C18F705EB05AE4775E2F02");
                        testDeviceIds.add("9805C2760D258240C3D44B8F09B9D6A2");
                        testDeviceIds.add("B3A01B5ABA5DCE1711A9C2066795315E");
                        testDeviceIds.add("9F3CF2A0F23340CD316BE1AF60BFB0D5");

                        // The test device list is applied in the completion callback, after the
                        // SDK has finished initializing.
                        RequestConfiguration adMobRequestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                        MobileAds.setRequestConfiguration(adMobRequestConfiguration);
                        });
                }
        }

        /**
         * Initialize the AppLovin SDK.
         */
        @SuppressWarnings({"deprecation", "squid:CallToDeprecatedMethod"})
        public static void initAppLovinSdk(BaseActivity activity) {
            // Configures the shared AppLovin instance (MAX mediation, test devices and muted
            // audio) before initializeSdk is called. There is no guard flag, so every setup and
            // every switch to AppLovin runs initialization again.
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(Arrays.asList("4aecf041-baf5-458b-bd70-be3bc93a07a1", "c75a73f2-4812-4fe2-a352-a0076ce934d1"));

            // Audio off.
            if (AppLovinSdk.getInstance(activity).getSettings() != null) {
                AppLovinSdk.getInstance(activity).getSettings().setMuted(true);
            }

            // isAdsReady reports AppLovin as ready only once this callback has set
            // appLovinSdkInitialized.
            AppLovinSdk.initializeSdk(activity, configuration -> {
                Logger.log("TAG_ADS-AppLovin", "SDK initialized");
                appLovinSdkInitialized = true;
            });
        }


        /**
         * trafficAdmob decides the network only when AppLovin is not forced, and force reruns the
         * whole setup even after an earlier call. All three SDKs are started whichever network is
         * active. Any exception is logged and swallowed, leaving the flags as far as they got.
         */
        public static void setupMonetization(BaseActivity activity, boolean trafficAdmob, boolean force) {
            try {
                    if (adsSetupStarted && !force) {
                        return;
                    }

                    adsSetupStarted = true;
                    Boolean kidsApp = KidsAppChecker.isKidsApp(activity);

                    // AppLovin is forced for kids apps, or when remote config allows AdMob only
                    // with full consent and purpose consent is missing. Example:
                    // admob-only-with-full-consent on and no purpose consent gives true even when
                    // trafficAdmob is true.
                    appLovinForced = (RemoteAdConfig.isAdmobOnlyWhenFullConsent() && !ConsentManager.hasPurposeConsent(activity)) || kidsApp;
                    if (appLovinForced) {
                            // Uso l'SDK di AppLovin se manca il consenso richiesto da AdMob oppure per le app Kids
                            isAppLovinActive = true;
                            Logger.log(getAdsLogTag(), "Monetization SDK: isAppLovinAds=" + isAppLovinActive + " - hasUserConsent=" + ConsentManager.hasPurposeConsent(activity));
                            activity.logEvent("ad", "sdk", "applovin - gdpr");
                    } else {
                            // Uso l'SDK di AppLovin se l'utente non e' assegnato al traffico AdMob
                            isAppLovinActive = !trafficAdmob;
                            Logger.log(getAdsLogTag(), "Monetization SDK: isAppLovinAds=" + isAppLovinActive + " - adMobTraffic=" + trafficAdmob);
                            activity.logEvent("ad", "sdk", isAppLovinActive ? "applovin" : "admob");
                    }

                    // Facebook is started for native ads, whose network is chosen by
                    // requestNativeAd from remote config rather than by isAppLovinActive.
                    FacebookAdsInitializer.initFacebookAds(activity);
                    initAdMobSdk(activity);
                    initAppLovinSdk(activity);
                } catch (Exception e) {
                    Logger.logException(activity, "AdsManager", e);
                }
        }

        /**
         * Starts AdMob and the app-open manager only when applyGdprConsent has stored purpose
         * consent. The manager is created once and reused on later calls.
         */
        public static void initAppOpenAds(Activity activity, SmileyApplication application) {
                PreferencesHelper prefMgr = new PreferencesHelper(activity);
                boolean gdpr = prefMgr.getBoolean("google_gdpr_ok", false);
                if (gdpr) {
                        initAdMobSdk(activity);
                        if (appOpenAdsManager == null) {
                                appOpenAdsManager = new AppOpenAdsManager(application);
                        }
                }
        }

        /**
         * Only the active network's flag counts. Example: with AppLovin active, AdMob initialized
         * and AppLovin still pending, this returns false.
         */
        public static boolean isAdsReady() {
                return (isAppLovinActive && appLovinSdkInitialized) || (!isAppLovinActive && adMobSdkInitialized);
        }


        /**
         * Skips when the activity is gone or a load is running. While a loaded AdMob ad has not
         * made an impression, calls one to four return without loading, and the fifth resets the
         * count and reloads. Once the ad has been shown, every call reloads.
         */
        public static void requestAdMobNativeAd(BaseActivity activity) {
                if (activity.isActivityDestroyed()) {
                        return;
                }

                if (adMobLoading) {
                        // Non faccio richieste multiple di load e non faccio un nuovo load se c'è già un load in corso
                        return;
                }

                if (adMobNativeAd != null && !adMobAdShown) {
                        if (++adMobLoadCount < 5) {
                                Logger.log(getAdsLogTag(), "Native ad - don't try to load a new ad.");
                                return;
                        } else {
                                Logger.log(getAdsLogTag(), "Native ad - try to load a new ad.");
                                adMobLoadCount = 0;
                        }
                }

                loadAdMobNativeAd(activity);
        }


        /**
         * Uses the same throttle as the AdMob request, except that the cached ad must also report
         * isAdLoaded. An ad object that never finished loading counts as absent and triggers a new
         * load.
         */
        public static void requestFacebookNativeAd(BaseActivity activity) {
                if (activity.isActivityDestroyed()) {
                        return;
                }

                if (facebookLoading) {
                        // Non faccio richieste multiple di load e non faccio un nuovo load se c'è già un load in corso
                        return;
                }

                if (facebookNativeAd != null && facebookNativeAd.isAdLoaded() && !facebookAdShown) {
                        if (++facebookLoadCount < 5) {
                                Logger.log(getFacebookLogTag(), "Native ad - don't try to load a new ad.");
                                return;
                        } else {
                                Logger.log(getFacebookLogTag(), "Native ad - try to load a new ad.");
                                facebookLoadCount = 0;
                        }
                }

                loadFacebookNativeAd(activity);
        }

        /**
         * The remote flag picks the primary native network: AdMob when allowed, Facebook
         * otherwise.
         */
        public static void requestNativeAd(BaseActivity activity) {
                if (activity.isActivityDestroyed()) {
                        return;
                }

                if (RemoteAdConfig.isNativeDownloadAdmobAllowed()) {
                        requestAdMobNativeAd(activity);
                } else {
                        requestFacebookNativeAd(activity);
                }
        }


        //////////////////////
        // AdMob
        //////////////////////

        private static void onAdMobNativeFailed(String message, BaseActivity activity) {
                // Clears the loading flag first, so a later request can start a new load even when
                // the activity is no longer valid.
                adMobLoading = false;
                Logger.logError(activity, getAdsLogTag(), "Native ad failed to load: " + message);

                if (!AdActivityChecker.isActivityInvalid(activity)) {
                        activity.logAdEvent(AdEvent.AD_FAILED, AdUnit.ADMOB_NATIVE);

                        // Falls back to Facebook only when AdMob was the primary choice. The
                        // Facebook error handler falls back in the opposite case, so while the
                        // remote flag is unchanged a failure chain stops after one fallback.
                        if (RemoteAdConfig.isNativeDownloadAdmobAllowed()) {
                                requestFacebookNativeAd(activity);
                        }
                }
        }

        private static void loadAdMobNativeAd(BaseActivity activity) {
                if (adMobLoading) {
                        return;
                }

                adMobLoading = true;

                // The previous ad is destroyed and dropped before the new load, so adMobNativeAd
                // stays null until onNativeAdLoaded stores the new ad.
                if (adMobNativeAd != null) {
                        adMobNativeAd.destroy();
                        adMobNativeAd = null;
                }

                adMobLoading = true;
                adMobAdShown = false;

                // The ad unit id is supplied by the activity.
                AdLoader adLoader = new AdLoader.Builder(activity, activity.getAdMobNativeAdUnitId())
                        .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(final com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                                        // The loading flag is cleared before the activity check,
                                        // so a load that completes after the activity is gone
                                        // still frees the next request.
                                        adMobLoading = false;
                                        Logger.log(getAdsLogTag(), "Native ad loaded.");
                                        // Kept as the cached ad that the request throttle and the
                                        // binding code read.
                                        adMobNativeAd = nativeAd; // This variable is used for caching

                                        if (!AdActivityChecker.isActivityInvalid(activity)) {
                                                activity.logAdEvent(AdEvent.AD_LOADED, AdUnit.ADMOB_NATIVE);
                                        }
                                }
                        })
                        .withAdListener(new AdListener() {

                                @Override
                                public void onAdClicked() {
                                        activity.logAdEvent(AdEvent.AD_CLICKED, AdUnit.ADMOB_NATIVE);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                        onAdMobNativeFailed(error.getMessage(), activity);
                                }

                                @Override
                                public void onAdImpression() {
                                        if (!AdActivityChecker.isActivityInvalid(activity)) {
                                                activity.logAdEvent(AdEvent.AD_DISPLAYED, AdUnit.ADMOB_NATIVE);
                                                // Marking the ad as shown lets the next request
                                                // replace it right away instead of waiting for five
                                                // calls.
                                                adMobAdShown = true;
                                        }
                                }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                        // Methods in the NativeAdOptions.Builder class can be
                                        // used here to specify individual options settings.
                                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                        .build())
                        .build();

                // With the debug switch on, the failure path runs directly and no network request
                // is sent. This can also trigger the Facebook fallback when AdMob is primary.
                if (AdsDebugHelper.debugAdMobLoadError) {
                        onAdMobNativeFailed("debug error", activity);
                } else {
                        activity.logAdEvent(AdEvent.LOAD_AD, AdUnit.ADMOB_NATIVE);
                        adLoader.loadAd(new AdRequest.Builder().build());
                }
        }


        /**
         * The adView layout must contain headline, body, icon, stars, call-to-action and media
         * children with the ViewIds ids. The icon is hidden when missing, and a null rating or one
         * of zero or less hides the rating bar. setNativeAd runs only after every asset view has
         * been assigned.
         */
        @SuppressWarnings("WeakerAccess")
        public static void bindAdMobNativeAd(NativeAdView adView, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // Get the native ad details.
                String store = nativeAd.getStore();
                String advertiser = nativeAd.getAdvertiser();
                String headline = nativeAd.getHeadline();
                String body = nativeAd.getBody();
                String cta = nativeAd.getCallToAction();
                Double starRating = nativeAd.getStarRating();
                com.google.android.gms.ads.nativead.NativeAd.Image icon = nativeAd.getIcon();

                // Find the Headline view.
                TextView headlineView = adView.findViewById(ViewIds.adHeadline);
                headlineView.setText(headline);
                adView.setHeadlineView(headlineView);

                // Find the Body view.
                TextView bodyView = adView.findViewById(ViewIds.adBody);
                bodyView.setText(body);
                adView.setBodyView(bodyView);

                // Find the Icon view.
                ImageView iconView = adView.findViewById(ViewIds.adIcon);
                if (icon != null) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(icon.getDrawable());
                } else {
                        iconView.setVisibility(View.GONE);
                }
                adView.setIconView(iconView);

                // Find the StarRating view.
                RatingBar ratingView = adView.findViewById(ViewIds.adStars);
                if (starRating != null && starRating > 0) {
                        ratingView.setVisibility(View.VISIBLE);
                        ratingView.setRating(starRating.floatValue());
                } else {
                        ratingView.setVisibility(View.GONE);
                }
                adView.setStarRatingView(ratingView);

                // Find the CTA view.
                Button ctaButton = adView.findViewById(ViewIds.adCallToAction);
                ctaButton.setText(cta);
                adView.setCallToActionView(ctaButton);

                // Find the Media view.
                MediaView mediaView = adView.findViewById(ViewIds.adMedia);
                adView.setMediaView(mediaView);

                // Associate the Native ad view with the native ad object.
                adView.setNativeAd(nativeAd);
        }


        //////////////////////
        // Facebook
        //////////////////////

        public static String getFacebookLogTag() {
                return "TAG_ADS-Facebook";
        }

        /**
         * Resets facebookAdShown and marks the load as running. The listener below clears
         * facebookLoading on error or success unless the debug switch suppresses it, and a
         * suppressed flag makes every later request return early.
         */
        private static void loadFacebookNativeAd(BaseActivity activity) {

                if (facebookLoading) {
                        // Non faccio un nuovo load se c'è già un load in corso
                        return;
                }

                facebookLoading = true;
                facebookAdShown = false;

                // Create a native ad listener
                NativeAdListener adListener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                                Logger.log(getFacebookLogTag(), "Native ad finished downloading all assets.");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                                // With debugSuppressLoadState on, the flag stays true, so the
                                // request methods keep treating a load as running.
                                if (!AdsDebugHelper.debugSuppressLoadState) {
                                        facebookLoading = false;
                                }
                                Logger.logError(activity, getFacebookLogTag(), "Native ad failed to load: " + adError.getErrorMessage());

                                if (!AdActivityChecker.isActivityInvalid(activity)) {
                                        activity.logAdEvent(AdEvent.AD_FAILED, AdUnit.FACEBOOK_NATIVE);

                                        // Falls back to AdMob only when Facebook was the primary
                                        // network, mirroring onAdMobNativeFailed.
                                        if (!RemoteAdConfig.isNativeDownloadAdmobAllowed()) {
                                                requestAdMobNativeAd(activity);
                                        }
                                }
                        }


                        @Override
                        public void onAdLoaded(Ad ad) {

                                // Under debug suppression the success is not recorded at all, so
                                // neither the loading flag nor the loaded event changes.
                                if (AdsDebugHelper.debugSuppressLoadState) {
                                        return;
                                } else {
                                        facebookLoading = false;
                                }

                                if (!AdActivityChecker.isActivityInvalid(activity)) {
                                        activity.logAdEvent(AdEvent.AD_LOADED, AdUnit.FACEBOOK_NATIVE);
                                }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                                if (!AdActivityChecker.isActivityInvalid(activity)) {
                                        activity.logAdEvent(AdEvent.AD_CLICKED, AdUnit.FACEBOOK_NATIVE);
                                }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                                if (!AdActivityChecker.isActivityInvalid(activity)) {
                                        activity.logAdEvent(AdEvent.AD_DISPLAYED, AdUnit.FACEBOOK_NATIVE);
                                        // Set only for a valid activity, so an impression logged
                                        // after the activity is gone leaves the ad counted as
                                        // unshown.
                                        facebookAdShown = true;
                                }
                        }
                };

                // The debug branch reports an error through the listener without creating a new
                // NativeAd, passing whatever ad object was cached before, which may be null.
                if (AdsDebugHelper.debugFacebookLoadError) {
                        adListener.onError(AdsManager.facebookNativeAd, new AdError(0, "debug error"));
                } else {
                        activity.logAdEvent(AdEvent.LOAD_AD, AdUnit.FACEBOOK_NATIVE);
                        // A new NativeAd replaces the cached one on every load, and
                        // MediaCacheFlag.ALL asks the SDK to cache all media assets.
                        facebookNativeAd = new NativeAd(activity, activity.getFacebookNativePlacementId());
                        facebookNativeAd.loadAd(
                                facebookNativeAd.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                                        .build());
                }
        }

        /**
         * Unregisters the ad's earlier view binding first, so the same ad can be bound again. The
         * ad choices container is cleared before the AdOptionsView is added, so repeated binds
         * leave a single options view. Only the call-to-action button is registered as clickable,
         * together with the media and icon views.
         */
        public static void bindFacebookNativeAd(NativeAdLayout nativeAdLayout, NativeAd nativeAd) {
                // Unregister last ad
                nativeAd.unregisterView();

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = nativeAdLayout.findViewById(ViewIds.adChoicesContainer);
                AdOptionsView adOptionsView = new AdOptionsView(nativeAdLayout.getContext(), nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                com.facebook.ads.MediaView nativeAdIcon = nativeAdLayout.findViewById(ViewIds.adIcon);
                TextView nativeAdTitle = nativeAdLayout.findViewById(ViewIds.adHeadline);
                com.facebook.ads.MediaView nativeAdMedia = nativeAdLayout.findViewById(ViewIds.adMedia);
                TextView nativeAdBody = nativeAdLayout.findViewById(ViewIds.adBody);
                TextView sponsoredLabel = nativeAdLayout.findViewById(ViewIds.adSponsoredLabel);
                Button nativeAdCallToAction = nativeAdLayout.findViewById(ViewIds.adCallToAction);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the CallToAction to the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        }
}
