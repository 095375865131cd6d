package com.obrara.wastickerapps.common;

/**
 * Colours of the ad views and sticker backgrounds. Each constant points at the resource of the same name.
 */
public final class AdColors {

    public static final int bannerBackground = R.color.bannerBackground;
    public static final int buttonBackground = R.color.buttonBackground;
    public static final int buttonBorder = R.color.buttonBorder;
    public static final int stickerBackground = R.color.stickerBackground;

    private AdColors() {
    }
}
