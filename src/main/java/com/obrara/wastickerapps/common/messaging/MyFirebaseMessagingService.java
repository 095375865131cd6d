/*
 * Handles incoming Firebase Cloud Messaging messages. A data payload with a "type" key is
 * dispatched to NotificationHelper, and handling ends there. Otherwise a notification payload
 * becomes a system notification through AssetBitmaps, with the data map attached. Token refreshes
 * are only logged.
 */
package com.obrara.wastickerapps.common.messaging;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrara.wastickerapps.common.EntryActivity;
import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.notification.NotificationHelper;
import com.obrara.wastickerapps.common.support.AssetBitmaps;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMS", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMS", "Message data payload: " + remoteMessage.getData());

            // Once a type key is present, the method returns after the switch whatever the type,
            // so a notification payload in the same message is ignored.
            if(remoteMessage.getData().get("type") != null) {
                // The value must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException on anything else, and nothing here catches it.
                int type = Integer.parseInt(remoteMessage.getData().get("type"));
                switch (type) {
                    // Type 0 runs the silent-push handler, type 3 builds a rich notification, and
                    // any other number does nothing.
                    case 0:
                        NotificationHelper.handleSilentPush(getApplicationContext(), false);
                        break;
                    case 3:
                        String tag = remoteMessage.getData().get("tag");
                        // Each value is read by key and is null when absent; the title text comes
                        // from "data", while title and subtitle come from "titles" and "messages".
                        String titleText = remoteMessage.getData().get("data");

                        String bigIconFileUrl = remoteMessage.getData().get("big_icon_file_url");
                        String largeImageFileUrl = remoteMessage.getData().get("large_image_file_url");
                        String packageId = remoteMessage.getData().get("packageId");
                        String title = remoteMessage.getData().get("titles");
                        String subtitle = remoteMessage.getData().get("messages");
                        String position = remoteMessage.getData().get("position");
                        String itemPosition = remoteMessage.getData().get("item_position");
                        String minVersion = remoteMessage.getData().get("min_version");
                        NotificationHelper.showNotification(getApplicationContext(), SmileyApplication.notificationChannel, titleText, tag, packageId,
                                bigIconFileUrl, largeImageFileUrl, title, subtitle, position, itemPosition, minVersion);
                        break;
                }
                return;
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMS", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Failures while building or posting the notification are printed and swallowed so the
        // service keeps running.
        if (remoteMessage.getNotification() != null) {
            try {
                AssetBitmaps.sendNotification(this,
                        EntryActivity.class,
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(),
                        remoteMessage.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMS", "Refreshed token: " + token);
    }
}
