package com.obrara.wastickerapps.common.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.obrara.wastickerapps.common.EntryActivity;
import com.obrara.wastickerapps.common.Placeholders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lib.core.util.Logger;

/**
 * Shows the notification of a typed push message: its title and message, the big icon and the
 * large picture fetched from their URLs, opening the app; the pack it names goes along as an
 * extra.
 */
public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    /**
     * A message meant for a later version (minVersion above this app's version code) is not shown.
     * The title falls back to titleText when the message has none. Messages with the same tag
     * replace each other.
     */
    public static void showNotification(Context context, String channelId, String titleText, String tag, String packageId,
                                        String bigIconFileUrl, String largeImageFileUrl, String title, String subtitle,
                                        String position, String itemPosition, String minVersion) {
        if (minVersion != null && getVersionCode(context) < Long.parseLong(minVersion)) {
            Logger.info(TAG, "Notification " + tag + " needs version " + minVersion);
            return;
        }

        Intent intent = new Intent(context, EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("packageId", packageId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, tag == null ? 0 : tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(Placeholders.iconPlaceholder)
                .setContentTitle(title != null ? title : titleText)
                .setContentText(subtitle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        Bitmap bigIcon = loadBitmap(bigIconFileUrl);
        if (bigIcon != null)
            builder.setLargeIcon(bigIcon);
        Bitmap largeImage = loadBitmap(largeImageFileUrl);
        if (largeImage != null)
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeImage));
        else
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(subtitle));

        NotificationManagerCompat.from(context).notify(tag, 0, builder.build());
    }

    private static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Fetches a picture of the message; the push arrives off the main thread, so it may block. */
    private static Bitmap loadBitmap(String url) {
        if (url == null)
            return null;
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.error(null, TAG, "Picture not loaded: " + url + " " + e);
            return null;
        }
    }
}
