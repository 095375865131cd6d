package com.obrara.wastickerapps.common.events;

import com.obrara.wastickerapps.common.model.BillingProducts;

/**
 * Posted when the store has described the products on sale.
 */
public class SkuDetailsEvent {

    public final BillingProducts products;

    public SkuDetailsEvent(BillingProducts products) {
        this.products = products;
    }
}
