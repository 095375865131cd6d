/*
 * Encodes a bitmap's raw pixels to WebP at quality 100 and, when asked, lowers quality in steps of
 * 5 to shrink the output.
 */
package com.obrara.wastickerapps.common.support;

import android.graphics.Bitmap;

import com.google.webp.libwebp;

import java.nio.ByteBuffer;

public class WebpEncoder {

    public static byte[] encodeWebp(Bitmap currentBitmap, boolean bestQualityForIos) {
        int bytes = currentBitmap.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        currentBitmap.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        byte[] encoded;
        int compression = 100;
        // Row stride is the byte count divided by the height.
        encoded = libwebp.WebPEncodeRGBA(array, currentBitmap.getWidth(), currentBitmap.getHeight(), bytes / currentBitmap.getHeight(), compression);

        if (bestQualityForIos) {
            // Lower the quality step by step until the output is under 100000 bytes
            while (encoded.length >= 100000 && compression >= 10) {
                // Stops once quality falls below 10, so the last attempt is at 5 and the output
                // may still reach 100000 bytes.
                compression -= 5;
                encoded = libwebp.WebPEncodeRGBA(array, currentBitmap.getWidth(), currentBitmap.getHeight(), bytes / currentBitmap.getHeight(), compression);
            }
        }
        return encoded;
    }
}
