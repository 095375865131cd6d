package com.obrara.wastickerapps.common.media.gif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import androidx.core.content.ContextCompat;

import com.obrara.wastickerapps.common.AdColors;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import lib.core.util.Logger;

/**
 * Writes a sticker picture as a GIF file, for apps that take GIFs but not WebP stickers.
 */
public class GifConverter {

    /**
     * Decodes the source picture, paints it on the sticker background (GIF has no alpha) and
     * encodes it at gifPath on a background thread. The callback gets gifPath, or the failure, on
     * the activity's UI thread.
     *
     * @param loop whether the GIF repeats forever rather than playing once
     */
    public void convert(Activity activity, String gifPath, boolean loop, byte[] srcBytes, ConversionCallback<String> callback) {
        int background = ContextCompat.getColor(activity, AdColors.stickerBackground);
        new Thread(() -> {
            boolean success = false;
            try {
                Bitmap source = BitmapFactory.decodeByteArray(srcBytes, 0, srcBytes.length);
                int width = source.getWidth();
                int height = source.getHeight();
                Bitmap flat = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(flat);
                canvas.drawColor(background);
                canvas.drawBitmap(source, 0, 0, null);
                int[] pixels = new int[width * height];
                flat.getPixels(pixels, 0, width, 0, 0, width, height);
                source.recycle();
                flat.recycle();

                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(gifPath))) {
                    GifEncoder encoder = new GifEncoder(out, width, height, loop ? 0 : 1);
                    encoder.addImage(pixels, width, new ImageOptions());
                    encoder.finishEncoding();
                }
                success = true;
            } catch (Exception e) {
                Logger.logException(activity, "GifConverter", e);
            }
            boolean converted = success;
            activity.runOnUiThread(() -> {
                if (converted) {
                    callback.onSuccess(gifPath);
                } else {
                    callback.onFailure();
                }
            });
        }).start();
    }
}
