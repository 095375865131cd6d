package com.obrara.wastickerapps.common;

/**
 * Sizes of the sticker previews. Each constant points at the resource of the same name.
 */
public final class Dimens {

    public static final int stickerPreviewPadding = R.dimen.stickerPreviewPadding;
    public static final int stickerPreviewSize = R.dimen.stickerPreviewSize;

    private Dimens() {
    }
}
