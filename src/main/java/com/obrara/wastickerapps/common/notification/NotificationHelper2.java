package com.obrara.wastickerapps.common.notification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.EntryActivity;
import com.obrara.wastickerapps.common.LocaleUtils;
import com.obrara.wastickerapps.common.Placeholders;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.SmileyApplication;

import java.util.ArrayList;
import java.util.List;

import lib.core.util.PreferencesHelper;

/**
 * Push work that brings no text of its own: a silent push looks for new packages in the package
 * dictionary and announces them in one notification.
 */
public class NotificationHelper2 {

    static final int NEW_PACKAGES_NOTIFICATION_ID = 2;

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
