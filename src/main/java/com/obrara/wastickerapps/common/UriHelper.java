package com.obrara.wastickerapps.common;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Uris of the sticker files the sticker content provider serves from the assets.
 */
public class UriHelper {

    /**
     * content://&lt;authority&gt;/stickers_asset/&lt;identifier&gt;/&lt;fileName&gt;, the route the
     * provider registers for each asset sticker and tray icon.
     */
    public static Uri buildUri(String identifier, String fileName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.authority)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }
}
