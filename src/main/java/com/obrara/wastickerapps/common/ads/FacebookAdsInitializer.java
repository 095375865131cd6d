/*
 * Starts the Audience Network SDK only when it reports itself uninitialized, passing a new
 * instance of this class as listener so the SDK's initialization result message goes to the debug
 * log.
 */
package com.obrara.wastickerapps.common.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookAdsInitializer implements AudienceNetworkAds.InitListener {
        public static void initFacebookAds(Context context) {
                if (!AudienceNetworkAds.isInitialized(context)) {
                        AudienceNetworkAds
                                .buildInitSettings(context)
                                .withInitListener(new FacebookAdsInitializer())
                                .initialize();
                }
        }

        @Override
        public void onInitialized(AudienceNetworkAds.InitResult result) {
                Log.d("FBAudienceNetwork", result.getMessage());
        }
}
