package com.obrara.wastickerapps.common.stats;

/**
 * What a dialog showed beside its own content, as reported to statistics.
 */
public enum DialogThemeType {
    PLAIN,
    NATIVE_AD
}
