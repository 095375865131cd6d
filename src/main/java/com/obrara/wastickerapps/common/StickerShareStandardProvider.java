package com.obrara.wastickerapps.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.obrara.wastickerapps.common.support.AssetBitmaps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves asset stickers to the app a sticker is shared with:
 * content://&lt;authority&gt;/&lt;asset path&gt;, e.g. ".../pack1/01.gif" for assets/pack1/01.gif.
 */
public class StickerShareStandardProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obrara.wastickerapps.common.stickersharestandardprovider");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The asset is copied to the share folder first: assets may be stored compressed, which
     * cannot be handed out as a file descriptor.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            String path = AssetBitmaps.extractAsset(getContext(), getContext().getResources(), uri.getPath().substring(1));
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException("No asset for " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getPath();
        if (path.endsWith(".gif"))
            return "image/gif";
        if (path.endsWith(".png"))
            return "image/png";
        return "image/webp";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
