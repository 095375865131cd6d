package com.obrara.wastickerapps.common.events;

/**
 * Posted when the user left the purchase flow without buying.
 */
public class PurchaseCancelledEvent {
}
