/*
 * Names each ad placement, grouped by network: AdMob and AppLovin banners, native and interstitial
 * units, plus Facebook native and share-count interstitial units.
 */
package com.obrara.wastickerapps.common.ads2;

public enum AdUnit {
    // ADMOB
    ADMOB_BANNER,
    ADMOB_BANNER_ADAPTATIVE,
    ADMOB_APP_OPEN,
    ADMOB_INTERSTITIAL_MAX_OPEN_PACK,
    ADMOB_INTERSTITIAL_ADD_WA,
    ADMOB_NATIVE,

    // APPLOVIN
    APPLOVIN_BANNER,
    APPLOVIN_NATIVE,
    APP_LOVIN_INTERSTITIAL_MAX_OPEN_PACK,
    APP_LOVIN_INTERSTITIAL_ADD_WA,

    //OTHER
    FACEBOOK_NATIVE_BANNER,
    INTERSTITIAL_MAX_SHARE_COUNT,
    FACEBOOK_NATIVE
}
