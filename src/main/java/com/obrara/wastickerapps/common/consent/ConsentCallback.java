/*
 * Receives the consent flow's outcome: an answer on success, a text description on error.
 */
package com.obrara.wastickerapps.common.consent;

public interface ConsentCallback {
    void onResult(ConsentAnswer answer);
    void onError(String errorDescription);
}
