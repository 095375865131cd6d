package com.obrara.drawautosizedtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Fits a picture inside paddings, draws autosized text on a bitmap and saves bitmaps to files.
 */
public class BitmapSaver {

    /** Sizes given in pixels (outline width, shadow radius) are meant for a sticker this wide. */
    private static final float REFERENCE_WIDTH = 512f;

    /**
     * Returns a bitmap of the same size with the picture, turned by orientation degrees, fitted
     * (aspect kept, centred) inside the given pixel paddings. A negative padding lets the picture
     * run past that edge, where it is cropped; a positive one frees a band where text can go.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect paddings, int orientation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        RectF picture = new RectF(0, 0, width, height);
        matrix.mapRect(picture);
        matrix.postTranslate(-picture.left, -picture.top);

        RectF area = new RectF(paddings.left, paddings.top, width - paddings.right, height - paddings.bottom);
        float scale = Math.min(area.width() / picture.width(), area.height() / picture.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate(area.centerX() - picture.width() * scale / 2, area.centerY() - picture.height() * scale / 2);

        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /**
     * Draws the text on the bitmap, as large as fits in the rect (percent of the bitmap) less the
     * margins: wrapped at words or, for a single line, broken only at its line breaks; or along
     * the upper half of a circle when the options give a curved radius. The effect and outline go
     * under the text of the first font, the text of the second font (if any) over it.
     */
    public static Bitmap drawText(Context context, Bitmap bitmap, RectF percentRect, String text, TextOptions options) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float unit = width / REFERENCE_WIDTH;
        RectF rect = new RectF(width * percentRect.left / 100, height * percentRect.top / 100,
                width * percentRect.right / 100, height * percentRect.bottom / 100);
        float margin = width * options.getMargins() / 100f;
        rect.inset(margin, margin);

        if (options.isUpperCase())
            text = text.toUpperCase(Locale.getDefault());
        boolean curved = options.getCurvedRadius() > 0;
        if (curved)
            text = text.replace('\n', ' ');

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), options.getTypefacePath()));
        Path path = null;
        if (curved) {
            float radius = options.getCurvedRadius() * rect.height();
            float centerX = rect.left + options.getCurvedXPos() * rect.width();
            float centerY = rect.top + options.getCurvedYPos() * rect.height();
            path = new Path();
            path.addArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), 180, 180);
            paint.setTextSize(fitOnCircle(paint, text, rect, centerY, radius, options, unit));
        } else {
            paint.setTextSize(fitInRect(paint, text, rect, options, unit));
            float reach = reach(options, paint.getTextSize(), unit);
            rect.inset(reach, reach);
        }
        float textSize = paint.getTextSize();

        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.rotate(options.getRotation(), rect.centerX(), rect.centerY());

        EffectStyle effect = options.getShadowType();
        if (effect != EffectStyle.NONE) {
            TextPaint effectPaint = new TextPaint(paint);
            float radius = effectRadius(options, textSize, unit);
            effectPaint.setColor(options.getShadowColor());
            if (effect == EffectStyle.STANDARD) {
                effectPaint.setMaskFilter(new BlurMaskFilter(radius / 2, BlurMaskFilter.Blur.NORMAL));
                canvas.save();
                canvas.translate(radius / 2, radius / 2);
                drawPass(canvas, effectPaint, text, rect, options, path);
                canvas.restore();
            } else {
                // Neon: a glow all around the letters; neon2 thickens it into a halo.
                effectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                effectPaint.setStrokeWidth(effect == EffectStyle.NEON2 ? radius : radius / 3);
                effectPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                drawPass(canvas, effectPaint, text, rect, options, path);
            }
        }

        if (options.getOutlineWidth() > 0) {
            TextPaint outlinePaint = new TextPaint(paint);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeJoin(Paint.Join.ROUND);
            outlinePaint.setStrokeWidth(2 * options.getOutlineWidth() * unit);
            outlinePaint.setColor(options.getOutlineColor());
            drawPass(canvas, outlinePaint, text, rect, options, path);
        }

        paint.setColor(options.getTextColor());
        drawPass(canvas, paint, text, rect, options, path);

        if (options.getTypefacePath2() != null) {
            TextPaint paint2 = new TextPaint(paint);
            paint2.setTypeface(Typeface.createFromAsset(context.getAssets(), options.getTypefacePath2()));
            paint2.setColor(options.getTextColor2());
            drawPass(canvas, paint2, text, rect, options, path);
        }

        canvas.restore();
        return bitmap;
    }

    /** Writes the bitmap as a PNG file. */
    public static void saveToFile(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws the text once with the paint: on the circle path, or as a layout centred vertically in the rect. */
    private static void drawPass(Canvas canvas, TextPaint paint, String text, RectF rect, TextOptions options, Path path) {
        if (path != null) {
            float halfArc = (float) (Math.PI * options.getCurvedRadius() * rect.height() / 2);
            float baseline = -paint.ascent() * options.getCurvedTextPositionFactor();
            canvas.drawTextOnPath(text, path, halfArc - paint.measureText(text) / 2, baseline, paint);
        } else {
            StaticLayout layout = layout(paint, text, rect, options);
            canvas.save();
            canvas.translate(rect.left, rect.top + (rect.height() - layout.getHeight()) / 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private static StaticLayout layout(TextPaint paint, String text, RectF rect, TextOptions options) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) rect.width())
                .setAlignment(options.getAlignment())
                .setLineSpacing(0, options.getSpacingMultiplier())
                .setIncludePad(false)
                .build();
    }

    private static float effectRadius(TextOptions options, float textSize, float unit) {
        return options.getShadowRadius() > 0 ? options.getShadowRadius() * unit : textSize / 10;
    }

    /** How far the effect and the outline reach beyond the letters. */
    private static float reach(TextOptions options, float textSize, float unit) {
        float radius = effectRadius(options, textSize, unit);
        float effectReach;
        switch (options.getShadowType()) {
            case STANDARD:
                effectReach = 1.5f * radius;
                break;
            case NEON:
                effectReach = 2.2f * radius;
                break;
            case NEON2:
                effectReach = 2.5f * radius;
                break;
            default:
                effectReach = 0;
        }
        return Math.max(effectReach, options.getOutlineWidth() * unit);
    }

    /**
     * The largest text size at which the layout fits the rect less the effect's reach, and no word
     * (or, for a single line, no line) is wider than that, so that nothing is broken inside a word.
     */
    private static float fitInRect(TextPaint paint, String text, RectF area, TextOptions options, float unit) {
        String[] pieces = options.isSingleLine() ? text.split("\n") : text.split("\\s+");
        float low = 1;
        float high = area.height();
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            RectF rect = new RectF(area);
            float reach = reach(options, size, unit);
            rect.inset(reach, reach);
            boolean fits = rect.width() > 0 && layout(paint, text, rect, options).getHeight() <= rect.height();
            for (String piece : pieces)
                fits &= paint.measureText(piece) <= rect.width();
            if (fits)
                low = size;
            else
                high = size;
        }
        return low;
    }

    /**
     * The largest text size at which the text, hanging under the top of the circle, stays with its
     * effect within the rect's width and bottom and the circle's upper half.
     */
    private static float fitOnCircle(TextPaint paint, String text, RectF rect, float centerY, float radius,
                                     TextOptions options, float unit) {
        float low = 1;
        float high = rect.height();
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            float reach = reach(options, size, unit);
            float depth = -paint.ascent() * options.getCurvedTextPositionFactor() + paint.descent();
            boolean fits = paint.measureText(text) + 2 * reach <= Math.min(rect.width(), Math.PI * (radius - depth) * 0.9)
                    && depth <= radius / 2 && centerY - radius + depth + reach <= rect.bottom;
            if (fits)
                low = size;
            else
                high = size;
        }
        return low;
    }
}
