package com.obrara.wastickerapps.common.ads2;

/**
 * Enum to manage the limits related to ads
 */
public enum AdLimit {
    /**
     * One cap per constant: opened packs and share count.
     */
    MAX_OPENED_PACK, MAX_SHARE_COUNT
}
