/*
 * Robolectric tests of BitmapSaver: drawText fits autosized text into a rect given in percent of
 * the bitmap, and cropBitmap fits a picture inside pixel paddings. The text tests draw onto a
 * fresh transparent 400x400 bitmap and then read it back through drawnBounds. That helper scans
 * every pixel once, records the bounding box of drawn pixels and counts how many lie inside or
 * outside an expected rect. The tests can then check that enough was drawn, that nothing escaped
 * and how far the text spreads.
 */
package com.obrara.drawautosizedtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapSaverTest {

    /**
     * Only the effect, the outline width and the curve radius change between tests; every other
     * TextOptions argument stays as written here, so any difference in output comes from those
     * three.
     */
    private static TextOptions options(EffectStyle effect, int outlineWidth, float curvedRadius) {
        return new TextOptions(Color.RED, Color.BLACK, "fonts/chewy_regular.ttf", null, 2,
                Layout.Alignment.ALIGN_CENTER, 0, 1, false, false, effect, Color.DKGRAY, 0,
                Color.BLACK, outlineWidth, curvedRadius, .5f, 1, 1);
    }

    /** Bounds of the drawn (non transparent) pixels, and how many lie outside the given rect. */
    private static int[] drawnBounds(Bitmap bitmap, Rect inside) {
        // Slots 0 and 1 hold the minimum x and y, slots 2 and 3 the maximum x and y, slot 4 the
        // pixels inside the rect and slot 5 those outside. A bitmap with nothing drawn comes back
        // with minimums of MAX_VALUE above maximums of -1.
        int[] result = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1, 0, 0};
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        // All pixels are read in one call into a row-major array with a stride equal to the width,
        // so pixel (x, y) sits at y * width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < width; x++) {
                // Only fully transparent pixels count as background; faint antialiased edges with
                // any alpha count as drawn.
                if (Color.alpha(pixels[y * width + x]) == 0)
                    continue;
                result[0] = Math.min(result[0], x);
                result[1] = Math.min(result[1], y);
                result[2] = Math.max(result[2], x);
                result[3] = Math.max(result[3], y);
                // Rect.contains is half-open, so a pixel on the right or bottom edge, for example
                // x = 360 in a rect spanning 40..360, counts as outside.
                if (inside.contains(x, y))
                    result[4]++;
                else
                    result[5]++;
            }
        return result;
    }

    @Test
    public void drawText_fillsThePercentRectWithText() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Rect 10..90 across, 60..90 down: 40..360 x 240..360 pixels.
        BitmapSaver.drawText(RuntimeEnvironment.getApplication(), bitmap, new RectF(10, 60, 90, 90),
                "Hello world, how are you", options(EffectStyle.NONE, 0, 0));

        // 10% and 90% of 400 give 40 and 360 across, and 60% and 90% give 240 and 360 down, so the
        // rect is 320 wide and 120 high. The span check needs more than 0.7 * 0.9 of one of these,
        // about 202 or 76 pixels.
        int[] b = drawnBounds(bitmap, new Rect(40, 240, 360, 360));
        assertTrue("text pixels drawn: " + b[4], b[4] > 2000);
        assertEquals("pixels outside the rect", 0, b[5]);
        // Autosized: the text takes most of the rect's width or height, not a default small size.
        assertTrue("text spans " + (b[2] - b[0]) + "x" + (b[3] - b[1]),
                b[2] - b[0] > 0.7 * 320 * 0.9 || b[3] - b[1] > 0.7 * 120 * 0.9);
    }

    @Test
    public void drawText_effectsOutlineAndCurveStayInTheRect() {
        // The outline of width 2, the second neon style and the curved neon at radius .8 each draw
        // into the percent rect 0..100 x 0..50, which is the top 400x200 half, and none may leave
        // it.
        for (TextOptions o : new TextOptions[]{options(EffectStyle.STANDARD, 2, 0),
                options(EffectStyle.NEON2, 0, 0), options(EffectStyle.NEON, 0, .8f)}) {
            Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            BitmapSaver.drawText(RuntimeEnvironment.getApplication(), bitmap, new RectF(0, 0, 100, 50),
                    "Good morning", o);
            int[] b = drawnBounds(bitmap, new Rect(0, 0, 400, 200));
            assertTrue(b[4] > 1000);
            assertEquals(0, b[5]);
        }
    }

    @Test
    public void drawText_wrapsUnlessSingleLine() {
        Bitmap wrapped = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Bitmap single = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        TextOptions wrap = options(EffectStyle.NONE, 0, 0);
        // This differs from options() in the fifth argument (0 instead of 2), the ninth (true) and
        // the effect colour and outline arguments (0). The assertions below treat it as the
        // single-line layout.
        TextOptions oneLine = new TextOptions(Color.RED, Color.BLACK, "fonts/chewy_regular.ttf", null, 0,
                Layout.Alignment.ALIGN_CENTER, 0, 1, true, false, EffectStyle.NONE, 0, 0, 0, 0, 0, .5f, 1, 1);
        RectF square = new RectF(0, 0, 100, 100);
        BitmapSaver.drawText(RuntimeEnvironment.getApplication(), wrapped, square, "one two three four", wrap);
        BitmapSaver.drawText(RuntimeEnvironment.getApplication(), single, square, "one two three four", oneLine);
        int[] w = drawnBounds(wrapped, new Rect(0, 0, 400, 400));
        int[] s = drawnBounds(single, new Rect(0, 0, 400, 400));
        // Wrapped lines fill the square's height; one line is as wide as the square but short.
        assertTrue(w[3] - w[1] > 250);
        // On one line the text is under 100 pixels high but spreads more than 300 of the square's
        // 400 across, while the wrapped text grows taller than 250.
        assertTrue(s[3] - s[1] < 100);
        assertTrue(s[2] - s[0] > 300);
    }

    @Test
    public void cropBitmap_fitsThePictureInsideThePaddings() {
        // Top half blue, bottom half red.
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Rows 0..49 stay blue and rows 50..99 are painted red.
        source.eraseColor(Color.BLUE);
        for (int y = 50; y < 100; y++)
            for (int x = 0; x < 100; x++)
                source.setPixel(x, y, Color.RED);

        // 40 pixels freed at the bottom: the picture shrinks to 60x60, centred across.
        Bitmap band = BitmapSaver.cropBitmap(source, new Rect(0, 0, 0, 40), 0);
        // Traced with a bottom padding of 40: the 60x60 picture is centred across at x 20..79,
        // with rows 0..29 blue, 30..59 red and 60..99 transparent. Point (50, 50) is red, (50, 80)
        // lies below the picture and (10, 30) lies left of it, while the output keeps the full
        // width of 100.
        assertEquals(100, band.getWidth());
        assertEquals(Color.BLUE, band.getPixel(50, 10));
        assertEquals(Color.RED, band.getPixel(50, 50));
        assertEquals(0, band.getPixel(50, 80));
        assertEquals(0, band.getPixel(10, 30));

        // Negative paddings: the picture is twice as large and its edges are cropped.
        Bitmap cropped = BitmapSaver.cropBitmap(source, new Rect(-50, -50, -50, -50), 0);
        // Doubled to 200x200 and shifted by the -50 paddings, the blue/red split stays at y 50 in
        // the result, so row 45 is blue and row 55 red, and the corners at 1 and 98 lie in the
        // outer parts of each half.
        assertEquals(Color.BLUE, cropped.getPixel(1, 1));
        assertEquals(Color.BLUE, cropped.getPixel(50, 45));
        assertEquals(Color.RED, cropped.getPixel(50, 55));
        assertEquals(Color.RED, cropped.getPixel(98, 98));
    }
}
