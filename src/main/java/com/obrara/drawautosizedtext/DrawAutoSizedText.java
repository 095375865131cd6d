package com.obrara.drawautosizedtext;

import android.content.res.Resources;
import android.graphics.RectF;

import java.util.List;

/**
 * A TextSpec together with the picture it is drawn on: an asset path, or a drawable resource.
 */
public class DrawAutoSizedText extends TextSpec {

    private final String assetPath;
    private final int resourceId;
    private final Resources resources;

    public DrawAutoSizedText(String text, String assetPath, int resourceId, Resources resources, TextOptions options,
                             RectF positionRect, RectF imageRect) {
        super(text, options, positionRect, imageRect);
        this.assetPath = assetPath;
        this.resourceId = resourceId;
        this.resources = resources;
    }

    /** True when the picture is an asset, false when it is a drawable resource. */
    public boolean isAsset() {
        return assetPath != null;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Resources getResources() {
        return resources;
    }

    public List<RectF> getTextRects() {
        return getPositionRects();
    }

    /** The paddings the picture is fitted in, or null when the picture is drawn on as it is. */
    public RectF getPadding() {
        return getImageRects().get(0);
    }
}
