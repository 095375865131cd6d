package com.obrara.drawautosizedtext;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts to draw on a picture, each with its options, the area it goes in (position rect, percent
 * of the picture) and the paddings the picture is fitted in first (image rect, percent of the
 * picture; negative values crop).
 */
public class TextSpec {

    private final List<String> texts = new ArrayList<>();
    private final List<TextOptions> textOptions = new ArrayList<>();
    private final List<RectF> positionRects = new ArrayList<>();
    private final List<RectF> imageRects = new ArrayList<>();

    public TextSpec(String text, TextOptions options, RectF positionRect, RectF imageRect) {
        texts.add(text);
        textOptions.add(options);
        positionRects.add(positionRect);
        imageRects.add(imageRect);
    }

    public List<String> getTexts() {
        return texts;
    }

    public List<TextOptions> getTextOptions() {
        return textOptions;
    }

    public List<RectF> getPositionRects() {
        return positionRects;
    }

    public List<RectF> getImageRects() {
        return imageRects;
    }
}
