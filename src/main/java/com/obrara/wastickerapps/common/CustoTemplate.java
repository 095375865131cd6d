/*
 * Holds the custom text and drawing settings of every sticker in a bundled custom pack and answers
 * queries by sticker index. Every getter goes through at(), which picks the slot and falls back to
 * a default, and the two rect getters then turn four floats into a RectF. Colours are stored as
 * ARGB ints here, whereas DownloadablePackageDefinition parses colour strings. The two static
 * helpers flatten rects into floats in the same left, top, right, bottom order that toRect reads
 * back.
 */
package com.obrara.wastickerapps.common;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;

import com.obrara.drawautosizedtext.EffectStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The custom texts of a bundled custom pack and how each is drawn, per sticker index. Every list
 * is read at the slot the order list gives for the index (the index itself without an order); a
 * list with one entry serves every index, and a null list gives the template's default.
 */
public class CustoTemplate {

    /**
     * Language code to texts; getTranslatedCusto tries the requested code, then "en", then any
     * entry.
     */
    private final Map<String, ArrayList<String>> translations;
    /**
     * Each entry holds four floats (left, top, right, bottom) that toRect reads.
     */
    private final List<List<Float>> positionsRects;
    private final List<List<Float>> bordersRects;
    private final List<Integer> textColors;
    private final List<String> textFonts;
    private final List<Integer> textAligns;
    private final List<Integer> textRotations;
    private final List<Float> textSpacingMults;
    private final List<String> textFonts2;
    private final List<Integer> textColors2;
    /**
     * Maps a sticker index to a slot in the other lists; it is read only for lists with more than
     * one entry.
     */
    private final List<Integer> order;
    private final List<Boolean> singleLines;
    private final List<Boolean> upperCases;
    private final List<Integer> margins;
    private final List<Integer> outlineWidths;
    private final List<Integer> outlineColors;
    /**
     * EffectStyle ordinals, returned as ints without conversion.
     */
    private final List<Integer> shadowTypes;
    private final List<Integer> shadowColors;
    /** Font names (file names without extension) of the two fonts; kept with the template, not drawn from. */
    private final List<String> typefaceNames;
    private final List<String> typefaceNames2;
    private final List<Float> curvedRadii;
    private final List<Float> curvedXPositions;
    private final List<Float> curvedYPositions;
    private final List<Float> curvedTextPositionFactors;

    /**
     * Stores every list as given, without copying it or checking lengths; a null list selects the
     * default, and a list with several entries must reach every slot that is asked for, or at()
     * throws IndexOutOfBoundsException.
     */
    public CustoTemplate(Map<String, ArrayList<String>> translations, List<List<Float>> positionsRects,
                         List<List<Float>> bordersRects, List<Integer> textColors, List<String> textFonts,
                         List<Integer> textAligns, List<Integer> textRotations, List<Float> textSpacingMults,
                         List<String> textFonts2, List<Integer> textColors2, List<Integer> order,
                         List<Boolean> singleLines, List<Boolean> upperCases, List<Integer> margins,
                         List<Integer> outlineWidths, List<Integer> outlineColors, List<Integer> shadowTypes,
                         List<Integer> shadowColors, List<String> typefaceNames, List<String> typefaceNames2,
                         List<Float> curvedRadii, List<Float> curvedXPositions, List<Float> curvedYPositions,
                         List<Float> curvedTextPositionFactors) {
        this.translations = translations;
        this.positionsRects = positionsRects;
        this.bordersRects = bordersRects;
        this.textColors = textColors;
        this.textFonts = textFonts;
        this.textAligns = textAligns;
        this.textRotations = textRotations;
        this.textSpacingMults = textSpacingMults;
        this.textFonts2 = textFonts2;
        this.textColors2 = textColors2;
        this.order = order;
        this.singleLines = singleLines;
        this.upperCases = upperCases;
        this.margins = margins;
        this.outlineWidths = outlineWidths;
        this.outlineColors = outlineColors;
        this.shadowTypes = shadowTypes;
        this.shadowColors = shadowColors;
        this.typefaceNames = typefaceNames;
        this.typefaceNames2 = typefaceNames2;
        this.curvedRadii = curvedRadii;
        this.curvedXPositions = curvedXPositions;
        this.curvedYPositions = curvedYPositions;
        this.curvedTextPositionFactors = curvedTextPositionFactors;
    }

    /** Left, top, right, bottom of the rect. */
    public static List<Float> rectToList(Rect rect) {
        // Casts the int coordinates to float so the result has the same shape as a stored rect
        // entry.
        List<Float> values = new ArrayList<>();
        values.add((float) rect.left);
        values.add((float) rect.top);
        values.add((float) rect.right);
        values.add((float) rect.bottom);
        return values;
    }

    /** Left, top, right, bottom of each rect in turn. */
    public static List<Float> rectsToList(List<RectF> rects) {
        // Four values per rect, so 3 rects give 12 floats, and an empty list gives an empty list.
        List<Float> values = new ArrayList<>();
        for (RectF rect : rects) {
            values.add(rect.left);
            values.add(rect.top);
            values.add(rect.right);
            values.add(rect.bottom);
        }
        return values;
    }

    /**
     * The text at index in the given language; without that language, in English, else in the
     * first language the template has.
     */
    public String getTranslatedCusto(String language, int index) {
        // For "fr" with only "de" and "en" present, the English list is used.
        List<String> texts = translations.get(language);
        if (texts == null)
            texts = translations.get("en");
        if (texts == null)
            texts = translations.values().iterator().next();
        // order applies to the text too: with order [0, 0, 1], index 2 reads texts.get(1).
        return at(texts, index, "");
    }

    /** Paddings (percent of the picture; negative crops) the picture is fitted in. */
    public RectF getCustoBordersRect(int index) {
        // The default of zero on all four sides leaves the picture unpadded.
        return toRect(at(bordersRects, index, null), new RectF(0, 0, 0, 0));
    }

    /** The text area, in percent of the picture. */
    public RectF getCustoPositionsRect(int index) {
        // The default spans the full width and the lower 40 percent, from 60 to 100.
        return toRect(at(positionsRects, index, null), new RectF(0, 60, 100, 100));
    }

    public int getCustoTextColor(int index) {
        return at(textColors, index, Color.WHITE);
    }

    public int getCustoTextColor2(int index) {
        return at(textColors2, index, Color.BLACK);
    }

    public String getCustoTextFont(int index) {
        return at(textFonts, index, "chewy_regular.ttf");
    }

    public String getCustoTextFont2(int index) {
        return at(textFonts2, index, null);
    }

    public int getCustoMargins(int index) {
        return at(margins, index, 4);
    }

    public Layout.Alignment getCustoTextAlign(int index) {
        // The stored int indexes Layout.Alignment.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        return Layout.Alignment.values()[at(textAligns, index, Layout.Alignment.ALIGN_CENTER.ordinal())];
    }

    public int getCustoTextRotation(int index) {
        return at(textRotations, index, 0);
    }

    public float getCustoTextSpacingMults(int index) {
        return at(textSpacingMults, index, 1f);
    }

    public boolean getCustoSingleLine(int index) {
        return at(singleLines, index, false);
    }

    public boolean getCustoUpperCase(int index) {
        return at(upperCases, index, false);
    }

    public int getCustoShadowType(int index) {
        return at(shadowTypes, index, EffectStyle.STANDARD.ordinal());
    }

    public int getCustoShadowColor(int index) {
        return at(shadowColors, index, Color.DKGRAY);
    }

    public int getCustoOutlineColor(int index) {
        return at(outlineColors, index, Color.BLACK);
    }

    public int getCustoOutlineWidth(int index) {
        return at(outlineWidths, index, 0);
    }

    public float getCustoCurvedRadius(int index) {
        return at(curvedRadii, index, 0f);
    }

    public float getCustoCurvedXPos(int index) {
        return at(curvedXPositions, index, .5f);
    }

    public float getCustoCurvedYPos(int index) {
        return at(curvedYPositions, index, 1f);
    }

    public float getCustoCurvedTextPositionFactor(int index) {
        return at(curvedTextPositionFactors, index, 1f);
    }

    /**
     * With values [a, b, c] and order [2, 0, 1], index 0 gives c; without an order, index 1 gives
     * b; with a null list, the default comes back for any index.
     */
    private <T> T at(List<T> values, int index, T defaultValue) {
        if (values == null)
            return defaultValue;
        // Checked before order is read, so a one-entry list serves every index, whatever order
        // holds or however long it is.
        if (values.size() == 1)
            return values.get(0);
        return values.get(order == null ? index : order.get(index));
    }

    /**
     * Reads the first four values and ignores any beyond them; a list shorter than four throws
     * IndexOutOfBoundsException.
     */
    private static RectF toRect(List<Float> values, RectF defaultRect) {
        if (values == null)
            return defaultRect;
        // The default rect is returned as is, and each getter passes a new instance, so callers
        // may change the result.
        return new RectF(values.get(0), values.get(1), values.get(2), values.get(3));
    }
}
