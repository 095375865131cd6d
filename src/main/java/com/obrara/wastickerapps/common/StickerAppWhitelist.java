/*
 * Finds out whether installed sticker apps already list a given sticker pack.
 * getStickerAppPackageNames finds the apps that handle the enable-sticker-pack intent and caches
 * their package names in a static list. isWhitelistedByApp asks one app's check provider about one
 * identifier. The two public checks then combine those answers over all apps. An exception during
 * a check becomes a null or false result and is not passed on.
 */
package com.obrara.wastickerapps.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class StickerAppWhitelist {

    /**
     * Stays null until the first lookup; after that the same list is returned for the rest of the
     * process.
     */
    private static List<String> cachedPackageNames;

    /**
     * Only the action and extras are set; the placeholder extras do not affect which activities
     * match, since matching goes by action.
     */
    protected static Intent createEnableStickerPackIntent() {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", "test");
        intent.putExtra("sticker_pack_authority", StickerContentProvider.authority);
        intent.putExtra("sticker_pack_name", "test");
        return intent;
    }

    /**
     * Returns the one package that does not report the pack and null otherwise. With apps A and B,
     * where only B does not report it, B is returned; if neither reports it, or there are no
     * sticker apps, the result is null. Disabled apps count as reporting it, so they are never
     * chosen.
     */
    public static String findUniqueNonWhitelistedPackage(Context ctx, String identifier) {
        try {
            if (!hasStickerApps(ctx)) return null;

            String targetPackage = null;
            for (String packageName : getStickerAppPackageNames(ctx)) {
                if (!isWhitelistedByApp(ctx, identifier, packageName)) {
                    if (targetPackage == null) {
                        targetPackage = packageName;
                    } else {
                        // A second app that does not report the pack means no single target
                        // exists.
                        return null;
                    }
                }
            }
            return targetPackage;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<String> getStickerAppPackageNames(Context context) {
        if (null == cachedPackageNames) {
            // Assigned before the query, so if the query throws, an empty list is kept and later
            // calls return it without querying again.
            cachedPackageNames = new ArrayList<>();
            Intent intent = createEnableStickerPackIntent();
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo ri : resInfos) {
                cachedPackageNames.add(ri.activityInfo.packageName);
            }
        }
        return cachedPackageNames;
    }

    public static boolean isPackageEnabled(String pkg, PackageManager pm) {
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            // Apps that are installed but disabled return false here.
            return (appInfo != null) && appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasStickerApps(Context ctx) {
        return StickerAppWhitelist.getStickerAppPackageNames(ctx).size() > 0;
    }

    public static boolean isWhitelistedByAllStickerApps(Context ctx, String identifier) {
        try {
            // Without this check an empty app list would give true, since the loop would have
            // nothing to reject.
            if (!hasStickerApps(ctx)) return false;

            for (String packageName : getStickerAppPackageNames(ctx)) {
                if (!isWhitelistedByApp(ctx, identifier, packageName)) return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isWhitelistedByApp(Context ctx, String identifier, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        // A disabled app cannot be asked, so it is treated as already listing the pack and does
        // not block the all-apps check.
        if (!isPackageEnabled(packageName, pm)) return true;

        String providerAuthority = packageName + ".provider.sticker_whitelist_check";
        // An app without the check provider cannot confirm the pack, so it counts as not listing
        // it.
        if (pm.resolveContentProvider(providerAuthority, PackageManager.GET_META_DATA) == null) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(providerAuthority)
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.authority)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor existingStickerPackCursor = ctx.getContentResolver().query(uri, null, null, null, null)) {
            // True only when the first row's "result" column is 1. A null or empty cursor gives
            // false, and a missing column throws; the public callers catch that. The cursor is
            // closed when the block ends.
            return existingStickerPackCursor != null && existingStickerPackCursor.moveToFirst() && 1 == existingStickerPackCursor.getInt(existingStickerPackCursor.getColumnIndexOrThrow("result"));
        }
    }
}
