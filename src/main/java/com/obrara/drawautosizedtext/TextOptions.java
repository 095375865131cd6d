package com.obrara.drawautosizedtext;

import android.text.Layout;

/**
 * How a text is drawn: colours, fonts (asset paths), margins, alignment, rotation, line spacing,
 * wrapping, case, effect, outline and the circle a curved text follows.
 */
public class TextOptions {

    private final int textColor;
    private final int textColor2;
    private final String typefacePath;
    private final String typefacePath2;
    private final int margins;
    private final Layout.Alignment alignment;
    private final int rotation;
    private final float spacingMultiplier;
    private final boolean singleLine;
    private final boolean upperCase;
    private final EffectStyle shadowType;
    private final int shadowColor;
    private final int shadowRadius;
    private final int outlineColor;
    private final int outlineWidth;
    private final float curvedRadius;
    private final float curvedXPos;
    private final float curvedYPos;
    private final float curvedTextPositionFactor;

    /**
     * @param textColor colour of the text drawn with the first font
     * @param textColor2 colour of the text drawn over it with the second font, if any
     * @param typefacePath asset path of the first font, e.g. "fonts/chewy_regular.ttf"
     * @param typefacePath2 asset path of the second font, or null
     * @param margins inset of the text area on each side, in percent of the bitmap width
     * @param rotation degrees the text is turned about the centre of its area
     * @param spacingMultiplier line spacing multiplier
     * @param singleLine true to break lines only where the text has line breaks
     * @param shadowRadius blur radius of the effect in pixels of a 512 pixels wide sticker; 0 gives
     *                     a radius that follows the text size
     * @param outlineWidth outline width in pixels of a 512 pixels wide sticker; 0 draws no outline
     * @param curvedRadius radius of the circle the text follows, as a fraction of the area height;
     *                     0 draws straight text
     * @param curvedXPos horizontal position of the circle's centre, as a fraction of the area width
     * @param curvedYPos vertical position of the circle's centre, as a fraction of the area height
     * @param curvedTextPositionFactor how far below the circle the text's baseline lies, as a
     *                                 fraction of the text's ascent
     */
    public TextOptions(int textColor, int textColor2, String typefacePath, String typefacePath2, int margins,
                       Layout.Alignment alignment, int rotation, float spacingMultiplier, boolean singleLine,
                       boolean upperCase, EffectStyle shadowType, int shadowColor, int shadowRadius,
                       int outlineColor, int outlineWidth, float curvedRadius, float curvedXPos, float curvedYPos,
                       float curvedTextPositionFactor) {
        this.textColor = textColor;
        this.textColor2 = textColor2;
        this.typefacePath = typefacePath;
        this.typefacePath2 = typefacePath2;
        this.margins = margins;
        this.alignment = alignment;
        this.rotation = rotation;
        this.spacingMultiplier = spacingMultiplier;
        this.singleLine = singleLine;
        this.upperCase = upperCase;
        this.shadowType = shadowType;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.curvedRadius = curvedRadius;
        this.curvedXPos = curvedXPos;
        this.curvedYPos = curvedYPos;
        this.curvedTextPositionFactor = curvedTextPositionFactor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    public String getTypefacePath2() {
        return typefacePath2;
    }

    /** The first font's file name without folder and extension, e.g. "chewy_regular". */
    public String getTypefaceName() {
        return nameOf(typefacePath);
    }

    /** The second font's file name without folder and extension, or null. */
    public String getTypefaceName2() {
        return nameOf(typefacePath2);
    }

    public int getMargins() {
        return margins;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public int getRotation() {
        return rotation;
    }

    public float getSpacingMultiplier() {
        return spacingMultiplier;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public boolean isUpperCase() {
        return upperCase;
    }

    public EffectStyle getShadowType() {
        return shadowType;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public float getCurvedRadius() {
        return curvedRadius;
    }

    public float getCurvedXPos() {
        return curvedXPos;
    }

    public float getCurvedYPos() {
        return curvedYPos;
    }

    public float getCurvedTextPositionFactor() {
        return curvedTextPositionFactor;
    }

    private static String nameOf(String path) {
        if (path == null)
            return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Turns a stored effect ordinal back into its EffectStyle. */
    public static class EffectStyleConverter {

        public EffectStyle getFromInt(int value) {
            return EffectStyle.values()[value];
        }
    }
}
