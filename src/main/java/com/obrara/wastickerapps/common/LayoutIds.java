package com.obrara.wastickerapps.common;

/**
 * Layouts the screens and ad views inflate. Each constant points at the resource of that name.
 */
public final class LayoutIds {

    public static final int activity_contact_form = R.layout.activity_contact_form;
    public static final int activity_debug = R.layout.activity_debug;
    public static final int bannerFrame = R.layout.banner_frame;
    public static final int fake_banner_ad = R.layout.fake_banner_ad;
    public static final int in_house_native_ad = R.layout.in_house_native_ad;
    public static final int stickerImageItem = R.layout.sticker_image_item;
    public static final int stickerPackDetails = R.layout.sticker_pack_details;

    private LayoutIds() {
    }
}
