/*
 * Pairs a sticker bitmap with its text label; both are set once in the constructor and only read
 * afterwards.
 */
package com.obrara.wastickerapps.common.model;

import android.graphics.Bitmap;

public class StickerImage {

    private Bitmap bitmap;
    private final String label;

    public StickerImage(Bitmap bitmap, String label) {
        this.bitmap = bitmap;
        this.label = label;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getLabel() {
        return label;
    }
}
