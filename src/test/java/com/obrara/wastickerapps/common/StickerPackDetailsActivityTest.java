/*
 * Robolectric tests of StickerPackDetailsActivity opened with the same intents the pack list uses:
 * a bundled pack, a downloadable pack before and after its download, an archive already on disk,
 * adding to WhatsApp, deleting a download, and sharing a sticker as PNG or GIF. Packs.setUp runs
 * before each test, and text and grid are small lookups shared by the tests. The GIF test reuses
 * def and store from StickerPackBaseActivityTest to redefine dl_animals as fully animated.
 */
package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.obrara.wastickerapps.common.ads.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The pack screen's jobs, started as the pack list starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackDetailsActivityTest {

    @Before
    public void setUp() {
        Packs.setUp();
    }

    static String text(Activity activity, int id) {
        // Returns the text of the view with that id; the view must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(ViewIds.stickerList);
    }

    @Test
    public void loadsTheDownloadedArchiveOfAPack() throws Exception {
        // The archive is placed before the screen opens, as if a download had already finished.
        File archive = Packs.putArchive();
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_animals")).get();

        // Opening the screen unzips the archive and deletes it.
        assertFalse(archive.exists());
        // The files land beside the archive, under contents/pics.
        assertTrue(new File(archive.getParentFile(), "contents/pics/cat1.png").exists());
        assertEquals("Animals", text(activity, ViewIds.packName));
        assertEquals("2", text(activity, ViewIds.stickerCount));
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        // The pack is installed, so there is nothing to download.
        assertEquals(View.GONE, activity.findViewById(ViewIds.downloadButton).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(ViewIds.trayImage)).getDrawable());
    }

    @Test
    public void showsAContentsPackWithTheTipAndTheBanner() throws Exception {
        // With a stored count of 2, this opening is the third.
        new lib.core.util.PreferencesHelper(Packs.app()).putInt("open_pack_count", 2);
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();

        assertEquals("Classic smileys", text(activity, ViewIds.packName));
        assertEquals("3", text(activity, ViewIds.stickerCount));
        assertEquals("Sticker pack", activity.getSupportActionBar().getTitle().toString());
        // All three stickers are laid out as grid children.
        assertEquals(3, grid(activity).getChildCount());
        // The banner is added inside adContainer.
        assertTrue(((android.view.ViewGroup) activity.findViewById(ViewIds.adContainer)).getChildCount() > 0);
        // Delete is offered only for downloaded packs, not for a bundled one.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(ViewIds.actionDelete).isVisible());
        // The sharing tip, shown once from the third opening of a pack
        ArrayList<View> tip = new ArrayList<>();
        // Looks for the tip by its "NEW" label anywhere in the window.
        activity.getWindow().getDecorView().findViewsWithText(tip, "NEW", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
    }

    @Test
    public void showsADownloadablePackBeforeItsDownload() {
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_greetings")).get();

        assertEquals("Greetings", text(activity, ViewIds.packName));
        assertEquals("3", text(activity, ViewIds.stickerCount));
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        // Before the download the button shows the pack's size.
        assertEquals("Download (90 KB)", text(activity, ViewIds.downloadButton));
        // Actions stay hidden until the pack is installed.
        assertEquals(View.GONE, activity.findViewById(ViewIds.actionContainer).getVisibility());

        // A pack id with no definition closes the screen.
        assertTrue(Packs.open(Packs.definitionIntent("no_such_pack")).get().isFinishing());
    }

    @Test
    public void addsAPackToWhatsAppAndShowsItAdded() throws Exception {
        ActivityController<StickerPackDetailsActivity> controller = Packs.open(Packs.packIntent("classic_smileys"));
        StickerPackDetailsActivity activity = controller.get();
        activity.findViewById(ViewIds.addButtonContainer).performClick();

        // Lets the WhatsApp side answer and returns the intent that was sent to it.
        Intent sent = Packs.runWhatsApp(activity);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("classic_smileys", sent.getStringExtra("sticker_pack_id"));

        // The added state is checked again on resume, so pause and resume come before the wait.
        controller.pause().resume();
        Packs.waitFor(() -> activity.findViewById(ViewIds.addedIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(ViewIds.addButtonContainer).getVisibility());
        ImageView added = activity.findViewById(ViewIds.addedIcon);
        Packs.waitFor(() -> added.getDrawable() instanceof GifDrawable);
        // The "added" GIF plays a single loop.
        assertEquals(1, (int) ReflectionHelpers.getField(added.getDrawable(), "maxLoopCount"));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the extra's presence is checked here, not its value.
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("pack_added_to_wa_and_inter_shown"));
    }

    @Test
    public void downloadsUnzipsAndShowsThePack() throws Exception {
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_animals")).get();
        // A native ad is set in advance so the download dialog has one to show.
        AdsManager.adMobNativeAd = new NativeAd(new AdListener() {
        });
        activity.findViewById(ViewIds.downloadButton).performClick();
        Packs.idle();

        Uri destination = shadowOf(Packs.downloads().getRequest(Packs.downloadId(activity))).getDestination();
        // The zip goes to Download/packages/<id>/<id>.zip, the same place putArchive uses.
        assertTrue(destination.getPath().endsWith("Download/packages/dl_animals/dl_animals.zip"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> ad = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ad, "Test Ad: native ad", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ad.size());

        // The archive is placed before success is reported, as the system would leave it.
        Packs.putArchive();
        Packs.finishDownload(activity, DownloadManager.STATUS_SUCCESSFUL);
        Packs.waitFor(() -> activity.findViewById(ViewIds.downloadButton).getVisibility() == View.GONE);
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.actionContainer).getVisibility());
        // After unzipping, the downloaded zip is removed.
        assertFalse(new File(destination.getPath()).exists());
        // The dialog sees the end at its next look at DownloadManager
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletesADownloadedPack() throws Exception {
        File archive = Packs.putArchive();
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_animals")).get();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(ViewIds.actionDelete).isVisible());

        shadowOf(activity).clickMenuItem(ViewIds.actionDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Packs.idle();

        // The whole pack folder goes, not just its contents.
        assertFalse(archive.getParentFile().exists());
        // After deletion the pack no longer counts as not new.
        assertFalse(activity.prefs.getBoolean("notnew_package_dl_animals", false));
        // The screen goes back to its before-download state.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.downloadButton).getVisibility());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(ViewIds.actionDelete).isVisible());
    }

    @Test
    public void sharesAStickerAsAPngOnTheStickerBackground() throws Exception {
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();
        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.image).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this shows that
        // sharing created one for MyReceiver.
        assertNotNull(PendingIntent.getBroadcast(activity, 0, new Intent(activity, MyReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PNG is served through the app's FileProvider.
        assertEquals("com.obrara.wastickerapps.common.fileprovider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap png = BitmapFactory.decodeStream(in);
            assertEquals(ContextCompat.getColor(activity, AdColors.stickerBackground), png.getPixel(0, 0));
        }
        // Each share adds one to the count of shares without an ad.
        assertEquals(1, activity.prefs.getInt("share_sticker_count_without_ad", 0));
    }

    @Test
    public void sharesAnAnimatedPictureAsAGif() throws Exception {
        // Redefines dl_animals as fully animated, so its pictures are shared as GIF.
        StickerPackBaseActivityTest.store(StickerPackBaseActivityTest.def("dl_animals", ",\"displayed\":true,\"isFullAnimated\":true"));
        File archive = Packs.putArchive();
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_animals")).get();
        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.image).performClick();

        // The GIF is made in the background, so the test waits until the chooser has started.
        Packs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The GIF is written beside the PNG in pics.
        assertTrue(new File(archive.getParentFile(), "contents/pics/cat1.gif").exists());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] head = new byte[4];
            in.read(head);
            // Every GIF file starts with the ASCII signature "GIF8".
            assertEquals("GIF8", new String(head, "US-ASCII"));
        }
    }
}
