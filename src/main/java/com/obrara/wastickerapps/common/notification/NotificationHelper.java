package com.obrara.wastickerapps.common.notification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.EntryActivity;
import com.obrara.wastickerapps.common.LocaleUtils;
import com.obrara.wastickerapps.common.Placeholders;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.SmileyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lib.core.util.Logger;
import lib.core.util.PreferencesHelper;

/**
 * Shows the notification of a typed push message: its title and message, the big icon and the
 * large picture fetched from their URLs, opening the app; the pack it names goes along as an
 * extra. A silent push, which brings no text of its own, looks for new packages in the package
 * dictionary and announces them in one notification.
 */
public class NotificationHelper {

    private static final String TAG = "NotificationHelper";
    static final int NEW_PACKAGES_NOTIFICATION_ID = 2;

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

    public static void handleSilentPush(Context context, boolean force) {
        notifyNewPackages((Application) context.getApplicationContext(), force);
    }

    /**
     * Announces the displayed packages that are new and not opened yet ("notnew_package_<id>"),
     * each once ("new_package_alert_done_<id>") unless force is set. Nothing is posted when no
     * package is left.
     */
    public static void notifyNewPackages(Application application, boolean force) {
        SmileyApplication app = (SmileyApplication) application;
        PreferencesHelper prefs = new PreferencesHelper(app);
        List<String> titles = new ArrayList<>();
        for (DownloadablePackageDefinition definition : app.getPackagesDefinition().packages.values()) {
            if (definition.isNew && definition.displayed && !prefs.getBoolean("notnew_package_" + definition.id)
                    && (force || !prefs.getBoolean("new_package_alert_done_" + definition.id))) {
                titles.add(definition.getTranslatedTitle(LocaleUtils.getLanguageCode()));
                prefs.putBoolean("new_package_alert_done_" + definition.id, true);
            }
        }
        if (titles.isEmpty())
            return;

        Intent intent = new Intent(app, EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(app, NEW_PACKAGES_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = TextUtils.join(", ", titles);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, SmileyApplication.notificationChannel)
                .setSmallIcon(Placeholders.iconPlaceholder)
                .setContentTitle(app.getResources().getQuantityString(R.plurals.new_packages_notification_title, titles.size(), titles.size()))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(app).notify(NEW_PACKAGES_NOTIFICATION_ID, builder.build());
    }
}
