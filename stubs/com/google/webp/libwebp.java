// Stand-in for libwebp's Java encoder binding (com.google.webp.libwebp, not served): encodes the RGBA
// pixels with Android's own Bitmap.compress(WEBP) instead of the native library.
package com.google.webp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class libwebp {

    /** Encodes width x height RGBA pixels (stride bytes per row) as WebP at quality 0..100. */
    public static byte[] WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float quality) {
        Bitmap bitmap = Bitmap.createBitmap(stride / 4, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        if (bitmap.getWidth() != width) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, Math.round(quality), out);
        return out.toByteArray();
    }
}
