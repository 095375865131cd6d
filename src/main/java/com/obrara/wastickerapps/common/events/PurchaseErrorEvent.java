package com.obrara.wastickerapps.common.events;

/**
 * Posted when a purchase failed; the store's response code and message tell why.
 */
public class PurchaseErrorEvent {

    public final int responseCode;
    public final String message;

    public PurchaseErrorEvent(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }
}
