package com.obrara.wastickerapps.common.billing;

/**
 * A product sold in the app, as the store describes it: its id, title and localized price.
 */
public class BillingProduct {

    private final String productId;
    private final String title;
    private final String price;

    public BillingProduct(String productId, String title, String price) {
        this.productId = productId;
        this.title = title;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
