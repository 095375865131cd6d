package com.obrara.wastickerapps.common.custotemplates;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.LocaleUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that draws a custom package's text for one index on a picture, as the
 * shared sticker will show it.
 */
public class CustoTransformation extends BitmapTransformation {

    private static final String ID = "com.obrara.wastickerapps.common.custotemplates.CustoTransformation";

    private final Context context;
    private final DownloadablePackageDefinition definition;
    private final int position;
    /** The language the text is drawn in, part of the cache keys. */
    private final String language;

    public CustoTransformation(Context context, DownloadablePackageDefinition definition, int position) {
        this.context = context.getApplicationContext();
        this.definition = definition;
        this.position = position;
        this.language = LocaleUtils.getCurrentLanguage();
    }

    /**
     * Draws on a copy: Glide's bitmap must stay as it is.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return CustoBitmapFactory.drawDefinition(context, toTransform.copy(Bitmap.Config.ARGB_8888, true), 0, position, definition);
    }

    /**
     * The text depends on the package, the index and the language.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + definition.id + "/" + position + "/" + language).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustoTransformation))
            return false;
        CustoTransformation other = (CustoTransformation) o;
        return definition.id.equals(other.definition.id) && position == other.position && language.equals(other.language);
    }

    @Override
    public int hashCode() {
        return (ID + definition.id + language).hashCode() * 31 + position;
    }
}
