package com.obrara.wastickerapps.common.media.gif;

/**
 * Told on the UI thread how a conversion ended.
 */
public interface ConversionCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
