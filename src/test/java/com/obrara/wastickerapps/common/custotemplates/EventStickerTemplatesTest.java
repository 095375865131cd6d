/*
 * Checks that EventStickerTemplates.createEventSticker returns a 512-pixel-wide sticker with
 * visible text for each index from -1 to 29, and that EventTexts picks its greeting from the date
 * and names a locale in that locale's own language. Event pictures are not one flat colour, so
 * text is found as fairly opaque pixels whose colour is far from the picture's most common opaque
 * colour.
 */
package com.obrara.wastickerapps.common.custotemplates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.locale.events.EventTexts;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventStickerTemplatesTest {

    /** Opaque pixels far from the picture's own colour (its most common opaque colour): the text. */
    private static int textPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<Integer, Integer> counts = new HashMap<>();
        // Starts at 0, which is transparent and never counted, so the first opaque pixel takes the
        // lead. A colour takes the lead only when its count is strictly greater than the leader's,
        // so a tie keeps the earlier colour.
        int picture = 0;
        for (int pixel : pixels)
            if (Color.alpha(pixel) == 255 && counts.merge(pixel, 1, Integer::sum) > counts.getOrDefault(picture, 0))
                picture = pixel;
        int count = 0;
        for (int pixel : pixels) {
            // Manhattan distance over the RGB channels, from 0 to 765. For example, a white pixel
            // on a pure red picture gives 0 + 255 + 255 = 510, well above the 60 needed to count
            // as text.
            int distance = Math.abs(Color.red(pixel) - Color.red(picture)) + Math.abs(Color.green(pixel) - Color.green(picture))
                    + Math.abs(Color.blue(pixel) - Color.blue(picture));
            if (Color.alpha(pixel) > 128 && distance > 60)
                count++;
        }
        return count;
    }

    @Test
    public void createEventSticker_drawsTextOnEachTemplate() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts at -1, so createEventSticker must also give a sticker with text for that index,
        // as well as for 0 to 29.
        for (int index = -1; index < 30; index++) {
            Bitmap sticker = EventStickerTemplates.createEventSticker(context, index);
            assertEquals(512, sticker.getWidth());
            assertTrue("text pixels of sticker " + index, textPixels(sticker) > 800);
        }
    }

    @Test
    public void eventText_followsTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.FEBRUARY, 14);
        assertEquals("Happy Valentine's Day", EventTexts.getEventText(context, calendar.getTime(), Locale.US));
        calendar.set(2024, Calendar.MARCH, 4);
        assertEquals("Happy Monday", EventTexts.getEventText(context, calendar.getTime(), Locale.US));
        calendar.set(2024, Calendar.MARCH, 5);
        assertNotEquals("Happy Monday", EventTexts.getEventText(context, calendar.getTime(), Locale.US));
        assertEquals("France", EventTexts.getLocalisedName(Locale.FRANCE));
        assertEquals("français", EventTexts.getLocalisedName(Locale.FRENCH));
    }
}
