// Stand-in for the Google Play Billing Library's ConsumeResponseListener: the listener told of a consumed purchase.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
