package com.obrara.wastickerapps.common;

/**
 * Placeholder and icon drawables. Each constant points at the resource of that name.
 */
public final class Placeholders {

    public static final int addedAnimation = R.drawable.added_animation;
    public static final int iconPlaceholder = R.drawable.icon_placeholder;
    public static final int showcaseIcon = R.drawable.showcase_icon;
    public static final int stickerPlaceholder = R.drawable.sticker_placeholder;

    private Placeholders() {
    }
}
