package com.obrara.drawautosizedtext;

import android.content.res.Resources;
import android.graphics.RectF;

/**
 * Builds text specs whose picture is a drawable resource.
 */
public class TextRenderer {

    public static TextSpec createTextSpec(String text, int resId, Resources res, TextOptions options,
                                          RectF positionRect, RectF imageRect) {
        return new DrawAutoSizedText(text, null, resId, res, options, positionRect, imageRect);
    }
}
