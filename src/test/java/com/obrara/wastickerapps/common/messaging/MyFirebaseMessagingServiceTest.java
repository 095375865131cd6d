/*
 * Drives MyFirebaseMessagingService.onMessageReceived with hand-built RemoteMessages under
 * Robolectric and checks what reaches the shadow NotificationManager. A type 0 push announces
 * packs marked new, and only once. A type 3 push shows its own title and text, is dropped for a
 * higher min_version, and when tapped opens the pack it names through EntryActivity and
 * StickerPackListActivity. A plain gcm.n notification opens the app, while another type or a
 * non-numeric one posts nothing. setUp installs a two-pack catalogue on the application before
 * building the service, so every test starts from the same packs.
 */
package com.obrara.wastickerapps.common.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.obrara.smileyapplibrary.model.DownloadablePackageDictionary;
import com.obrara.wastickerapps.common.EntryActivity;
import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.StickerPack;
import com.obrara.wastickerapps.common.StickerPackListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private SmileyApplication app;
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = (SmileyApplication) RuntimeEnvironment.getApplication();
        // Only "cats" has isNew set to true, so the new-pack announcement is expected to name Cats
        // and not Old.
        app.packagesDefinition = LoganSquare.parse("{\"packages\":{"
                + "\"cats\":{\"id\":\"cats\",\"displayed\":true,\"isNew\":true,\"title\":{\"en\":\"Cats\"}},"
                + "\"old\":{\"id\":\"old\",\"displayed\":true,\"isNew\":false,\"title\":{\"en\":\"Old\"}}}}",
                DownloadablePackageDictionary.class);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Every message carries a sender under "from". The varargs are read as key and value
        // pairs, so an odd count would throw ArrayIndexOutOfBoundsException at the last key.
        bundle.putString("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2)
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing, so a
        // missing title fails the assertEquals rather than raising an error.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void silentPushAnnouncesNewPackagesOnce() {
        service.onMessageReceived(message("type", "0"));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Cats", text(posted.get(0), Notification.EXTRA_TEXT));
        assertEquals(SmileyApplication.notificationChannel, posted.get(0).getChannelId());

        // The total must stay 1 after the second identical push, whether that push posts nothing
        // or replaces the first notification.
        service.onMessageReceived(message("type", "0"));
        assertEquals(1, notifications.size());
    }

    @Test
    public void typedPushShowsItsTitleAndMessage() {
        service.onMessageReceived(message("type", "3", "tag", "promo", "data", "Fallback",
                "titles", "New pack", "messages", "Try it", "packageId", "cats"));
        // The push's tag becomes the notification tag with id 0, which is why the notification is
        // looked up by "promo".
        Notification notification = notifications.getNotification("promo", 0);
        assertEquals("New pack", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Try it", text(notification, Notification.EXTRA_TEXT));
        assertEquals(EntryActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("cats", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("packageId"));
    }

    /** Taps the notification of a push naming the pack; returns what the list then starts. */
    private Intent tapPushNaming(String packageId) throws Exception {
        // Follows the tap by hand. The pending intent starts EntryActivity, which, once the main
        // looper idles, starts StickerPackListActivity. What that list starts next is the result:
        // a pack screen for a known id, or null for an unknown one.
        service.onMessageReceived(message("type", "3", "tag", packageId, "titles", "New pack", "packageId", packageId));
        notifications.getNotification(packageId, 0).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(entry).getNextStartedActivity();
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class, next).setup().get();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void typedPushOpensThePackItNames() throws Exception {
        // A dl_ id is passed on as a downloadable pack id, ws_custo arrives as a parcelled
        // StickerPack, and an unknown id starts nothing.
        assertEquals("dl_animals", tapPushNaming("dl_animals").getStringExtra("downloadable_sticker_pack_id"));
        StickerPack pack = tapPushNaming("ws_custo").getParcelableExtra("sticker_pack");
        assertEquals("ws_custo", pack.identifier);
        assertNull(tapPushNaming("unknown"));
    }

    @Test
    public void typedPushForALaterVersionIsNotShown() {
        service.onMessageReceived(message("type", "3", "tag", "promo", "titles", "New", "min_version", "999999"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void plainNotificationOpensTheApp() {
        service.onMessageReceived(message("gcm.n.title", "Hello", "gcm.n.body", "World", "extra", "x"));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Hello", text(notification, Notification.EXTRA_TITLE));
        assertEquals("World", text(notification, Notification.EXTRA_TEXT));
        assertEquals(EntryActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unknownTypeShowsNothingEvenWithANotificationPayload() {
        // Type 7 suppresses even the title and body that plainNotificationOpensTheApp shows when
        // no type is given.
        service.onMessageReceived(message("type", "7", "gcm.n.title", "Hello", "gcm.n.body", "World"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void nonNumericTypeThrows() {
        // The "type" value is parsed as an integer, so "promo" surfaces as NumberFormatException,
        // and nothing has been posted by then.
        assertThrows(NumberFormatException.class, () -> service.onMessageReceived(message("type", "promo")));
        assertEquals(0, notifications.size());
    }

    @Test
    public void tokenIsFetchedAndTopicSubscribed() {
        PushTokenHelper.subscribeToTopic(app, "news");
        PushTokenHelper.fetchPushToken(app);
        // Idling the main looper lets the token and topic tasks deliver their results, including
        // the toast, before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));
        assertEquals("Token retrieved", ShadowToast.getTextOfLatestToast());
    }
}
