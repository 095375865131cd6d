// Stand-in for WhatsApp's com.whatsapp.provider.sticker_whitelist_check provider: answers
// is_whitelisted?authority=...&identifier=... with one row whose "result" is 1 when the pack was
// added through StickerPackEnableActivity, else 0.
package com.whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class StickerWhitelistCheckProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        String pack = uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier");
        // Added packs last only while this process runs, unlike WhatsApp, which keeps them across
        // restarts.
        cursor.addRow(new Object[]{StickerPackEnableActivity.addedPacks.contains(pack) ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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
