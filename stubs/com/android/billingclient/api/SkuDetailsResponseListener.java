// Stand-in for the Google Play Billing Library's SkuDetailsResponseListener: the listener told of the described products.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
