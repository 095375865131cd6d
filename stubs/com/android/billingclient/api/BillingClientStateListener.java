// Stand-in for the Google Play Billing Library's BillingClientStateListener: the listener told of
// the billing connection's state.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
