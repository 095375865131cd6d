/*
 * Wraps a map of billing products keyed by string; the given map is held and returned as the same
 * reference.
 */
package com.obrara.wastickerapps.common.model;

import com.obrara.wastickerapps.common.billing.BillingProduct;

import java.util.Map;

public class BillingProducts {

    private final Map<String, BillingProduct> products;

    public BillingProducts(Map<String, BillingProduct> products) {
        this.products = products;
    }

    public Map<String, BillingProduct> getProducts() {
        return products;
    }
}
