package com.obrara.drawautosizedtext;

import android.graphics.RectF;

/**
 * Builds text specs whose picture is an asset.
 */
public class TemplateFactory {

    public static DrawAutoSizedText fromAsset(String text, String assetPath, TextOptions options, RectF textRect,
                                              RectF paddingRect) {
        return new DrawAutoSizedText(text, assetPath, 0, null, options, textRect, paddingRect);
    }
}
