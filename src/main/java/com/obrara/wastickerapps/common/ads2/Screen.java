package com.obrara.wastickerapps.common.ads2;

/**
 * Enum to manage the screen displayed by the app
 */
public enum Screen {
    /**
     * NOT_SET is its own value, so an unset screen differs from SPLASH.
     */
    SPLASH, MAIN, DEBUG, SETTINGS, NOT_SET, PACKAGE_PAGE
}
