/*
 * Checks that CustoBitmapFactory draws visible text onto a plain green 512-pixel sticker at every
 * index from 0 to 29 of a template, that the text follows the default Locale with English as the
 * fallback, and that the ws_custo template sets its single-line and upper-case flags
 * independently. Text is measured by counting opaque pixels that differ from the green background.
 * The @After method puts back any default Locale a test changed.
 */
package com.obrara.wastickerapps.common.custotemplates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.obrara.wastickerapps.common.CustoTemplate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustoBitmapFactoryTest {

    /**
     * Captured when the test instance is created, before any test calls Locale.setDefault, so
     * restoreLocale can put the JVM's starting locale back for later tests.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static Bitmap greenSticker() {
        // A fresh bitmap per call, so each drawTemplate call starts from an untouched picture
        // whether or not it draws in place.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return bitmap;
    }

    /** Opaque pixels that are not the picture's green: the drawn text and its effects. */
    private static int textPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        // Pixels with any transparency are skipped, and so are pure green ones, so a picture left
        // untouched counts 0.
        for (int pixel : pixels)
            if (Color.alpha(pixel) == 255 && pixel != Color.GREEN)
                count++;
        return count;
    }

    @Test
    public void drawTemplate_wsCustoDrawsTextOnEverySticker() {
        Context context = RuntimeEnvironment.getApplication();
        CustoTemplate template = CustoBitmapFactory.getTemplate(context, "ws_custo");
        for (int index = 0; index < 30; index++) {
            Bitmap custo = CustoBitmapFactory.drawTemplate(context, greenSticker(), 0, index, template);
            assertEquals(512, custo.getWidth());
            // At least 1500 of the 262144 (512 × 512) pixels must hold text for the sticker at
            // this index to pass.
            assertTrue("text pixels of sticker " + index, textPixels(custo) > 1500);
        }
    }

    @Test
    public void drawTemplate_drawsTheCurrentLanguageElseEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        CustoTemplate template = CustoBitmapFactory.getTemplate(context, "bpn_custo");
        Locale.setDefault(Locale.ENGLISH);
        Bitmap english = CustoBitmapFactory.drawTemplate(context, greenSticker(), 0, 2, template);
        Locale.setDefault(Locale.FRENCH);
        Bitmap french = CustoBitmapFactory.drawTemplate(context, greenSticker(), 0, 2, template);
        // A language with no translation must fall back to English, so the "xx" draw has to match
        // the English one pixel for pixel, while the French draw must differ.
        Locale.setDefault(new Locale("xx"));
        Bitmap unknown = CustoBitmapFactory.drawTemplate(context, greenSticker(), 0, 2, template);

        assertFalse(english.sameAs(french));
        assertTrue(english.sameAs(unknown));
        assertTrue(textPixels(english) > 1500);
    }

    @Test
    public void getTemplate_keepsUpperCaseApartFromSingleLine() {
        CustoTemplate template = CustoBitmapFactory.getTemplate(RuntimeEnvironment.getApplication(), "ws_custo");
        boolean singleLineOnly = false;
        boolean upperCase = false;
        for (int index = 0; index < 30; index++) {
            // Passes only if some index is single-line without also being upper case, which shows
            // the two flags are not tied together.
            singleLineOnly |= template.getCustoSingleLine(index) && !template.getCustoUpperCase(index);
            upperCase |= template.getCustoUpperCase(index);
        }
        assertTrue(singleLineOnly);
        assertTrue(upperCase);
    }
}
