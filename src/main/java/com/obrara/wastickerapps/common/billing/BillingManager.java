/*
 * Buys and checks the full version through Google Play Billing. The constructor opens the
 * connection, and only a successful setup starts both store queries. Their answers are cached in
 * fullVersion and fullVersionDetails and posted on the default EventBus. Results of the purchase
 * flow arrive at onPurchasesUpdated, which asks the store for purchases again rather than reading
 * the list it is given. purchaseFullVersion depends on queryProducts having answered first.
 */
package com.obrara.wastickerapps.common.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obrara.wastickerapps.common.events.PurchaseCancelledEvent;
import com.obrara.wastickerapps.common.events.PurchaseErrorEvent;
import com.obrara.wastickerapps.common.events.SkuDetailsEvent;
import com.obrara.wastickerapps.common.events.UpdateFullVersionEvent;
import com.obrara.wastickerapps.common.model.BillingProducts;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.core.util.Logger;

/**
 * The full-version purchase through Google Play Billing: on connection it asks which products are
 * owned and how the store describes the full version, and posts the answers on the default
 * EventBus (UpdateFullVersionEvent, SkuDetailsEvent, PurchaseCancelledEvent, PurchaseErrorEvent).
 */
public class BillingManager {

    /**
     * The only product id asked of the store; it selects the query in queryProducts and marks
     * ownership in updateFullVersion.
     */
    public static final String FULL_VERSION_SKU = "full_version";
    private static final String TAG = "TAG_BILLING";

    private final BillingClient billingClient;
    /**
     * Both stay false and null until the store replies.
     */
    private boolean fullVersion;
    private SkuDetails fullVersionDetails;

    public BillingManager(Context context) {
        // The purchases listener is set before connecting, so results of launchBillingFlow reach
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other code nothing is queried, so isFullVersionOffered stays false and
                // purchaseFullVersion does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    queryProducts();
                } else {
                    Logger.info(TAG, "Billing unavailable: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged: the cached values keep whatever the last queries set.
                Logger.info(TAG, "Billing service disconnected");
            }
        });
    }

    /** True once the store has answered that the full version was bought. */
    public boolean isFullVersion() {
        return fullVersion;
    }

    /** True when the store has described the full version, so it can be offered. */
    public boolean isFullVersionOffered() {
        return fullVersionDetails != null;
    }

    public SkuDetails getFullVersionDetails() {
        return fullVersionDetails;
    }

    private void queryPurchases() {
        // A failed query leaves fullVersion unchanged and posts no event.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                updateFullVersion(purchases);
            }
        });
    }

    private void queryProducts() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(FULL_VERSION_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // On failure or a null list no event is posted and fullVersionDetails keeps its
            // earlier value.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                return;
            }
            // Keyed by product id, so a repeated id keeps only its last entry; every returned
            // product goes in, though only FULL_VERSION_SKU was asked for.
            Map<String, BillingProduct> products = new HashMap<>();
            for (SkuDetails details : skuDetailsList) {
                products.put(details.getSku(), new BillingProduct(details.getSku(), details.getTitle(), details.getPrice()));
                if (FULL_VERSION_SKU.equals(details.getSku())) {
                    fullVersionDetails = details;
                }
            }
            // Posted even when the list is empty, carrying an empty BillingProducts.
            EventBus.getDefault().post(new SkuDetailsEvent(new BillingProducts(products)));
        });
    }

    private void updateFullVersion(List<Purchase> purchases) {
        // Recomputed from the whole list each time: a null list, or one where no PURCHASED
        // purchase names FULL_VERSION_SKU, sets false; a pending purchase does not count.
        boolean owned = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(FULL_VERSION_SKU)) {
                    owned = true;
                }
            }
        }
        fullVersion = owned;
        // Posted after every successful query, even when the value did not change.
        EventBus.getDefault().post(new UpdateFullVersionEvent(fullVersion));
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // ITEM_ALREADY_OWNED is handled like OK; both re-query the store, whose answer sets
        // fullVersion through updateFullVersion.
        if (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            EventBus.getDefault().post(new PurchaseCancelledEvent());
        } else {
            EventBus.getDefault().post(new PurchaseErrorEvent(code, billingResult.getDebugMessage()));
        }
    }

    /** Opens the store's purchase flow for the full version, once the store has described it. */
    public void purchaseFullVersion(Activity activity) {
        // Before queryProducts has answered, this returns with no flow and no event.
        if (fullVersionDetails == null) {
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(fullVersionDetails).build());
    }

    /** Consumes the full-version purchase, so that it can be bought again (debug). */
    public void consumeFullVersion() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            // Each purchase listing FULL_VERSION_SKU is consumed in its own call, whatever its
            // state, and each completion re-runs queryPurchases so fullVersion follows the store.
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(FULL_VERSION_SKU)) {
                    ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(params, (result, token) -> {
                        // The consume result is only logged; the re-query runs whether it
                        // succeeded or not.
                        Logger.info(TAG, "Full version consumed: " + result.getResponseCode());
                        queryPurchases();
                    });
                }
            }
        });
    }
}
