package com.obrara.wastickerapps.common;

/**
 * Menus of the screens. Each constant points at the resource of that name.
 */
public final class MenuIds {

    public static final int stickerPackDetails = R.menu.sticker_pack_details;

    private MenuIds() {
    }
}
