// Stand-in for the Google Play Billing Library's Purchase: one bought product. The billing
// stand-in never answers one, since nothing can be bought without the Play Store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final List<String> skus;
    private final int purchaseState;
    private final String purchaseToken;

    Purchase(List<String> skus, int purchaseState, String purchaseToken) {
        this.skus = new ArrayList<>(skus);
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
