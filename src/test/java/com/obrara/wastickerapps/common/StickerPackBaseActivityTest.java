/*
 * Robolectric tests that open StickerPackDetailsActivity through Packs and check the rules shared
 * by the pack screens: which stored packs are listed, how a pack's info.json becomes picture names
 * and paths, the grid's column count, when and how a pack is sent to WhatsApp, how validation and
 * download failures are retried, and what sharing produces. Packs.setUp runs before every test.
 * Tests that need their own pack definitions call def and store before Packs.open, so the JSON is
 * already in "package_prefs" when the screen starts. One test swaps DownloadManager for
 * ShadowDownloadReasons, whose static reason field chooses the failure cause the screen reads
 * back.
 */
package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.whatsapp.StickerPackEnableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The rules the pack screens rest on: which packs are listed, how a downloaded pack's files are
 * named, the grid's columns, when a pack goes to WhatsApp, and how downloads fail.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackBaseActivityTest {

    @Before
    public void setUp() {
        // Every test here assumes this common preparation has already run; a test that needs its
        // own packs or apps adds them afterwards, before it opens a screen.
        Packs.setUp();
    }

    /** A stored dictionary entry; extra holds more JSON fields. */
    static String def(String id, String extra) {
        return "\"" + id + "\":{\"id\":\"" + id + "\",\"title\":{\"en\":\"" + id + "\"},\"samplesURLs\":[\"https://x.invalid/1.png\"],"
                + "\"fileSize\":\"1 KB\",\"packURL\":\"https://x.invalid/p.zip\",\"packCdnURL\":\"https://cdn.x.invalid/p.zip\"" + extra + "}";
    }

    static void store(String... defs) {
        // Each call replaces the whole cachePackages dictionary; commit writes synchronously, so
        // the value is in place before the activity opened next reads it.
        Packs.app().getSharedPreferences("package_prefs", 0).edit()
                .putString("cachePackages", "{\"packages\":{" + String.join(",", defs) + "}}").commit();
    }

    @Test
    public void listsDisplayedPacksOfTheLanguageAndInstalledOnes() throws Exception {
        // Four cases: shown, hidden, displayed but only for French, and hidden but installed,
        // because putArchive places the dl_animals files.
        store(def("shown", ",\"displayed\":true"), def("hidden", ",\"displayed\":false"),
                def("french", ",\"displayed\":true,\"languages\":[\"fr\"]"), def("dl_animals", ",\"displayed\":false"));
        Packs.putArchive();
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();

        // With the second flag true the list is filtered: "hidden" is dropped, "french" is dropped
        // because the test does not run in French, and dl_animals stays despite displayed:false
        // because it is installed.
        assertEquals(new HashSet<>(Arrays.asList("shown", "dl_animals")), activity.getPackageDictionary(false, true).packages.keySet());
        // With the second flag false nothing is filtered, so all four stored entries come back.
        assertEquals(4, activity.getPackageDictionary(false, false).packages.size());

        // With default packages on, the stored dictionary is no longer used and the listed set
        // becomes dl_animals and dl_greetings.
        SmileyApplication.useDefaultPackages = true;
        StickerPackDetailsActivity second = Packs.open(Packs.packIntent("classic_smileys")).get();
        assertEquals(new HashSet<>(Arrays.asList("dl_animals", "dl_greetings")), second.getPackageDictionary(false, true).packages.keySet());
    }

    @Test
    public void namesTheSkinToneVariantsAndDefaultExtensions() throws Exception {
        // isAnimated is set but isFullAnimated is not, so family icons default to .gif while
        // pictures and thumbnails default to .png.
        store(def("var", ",\"displayed\":true,\"isAnimated\":true"));
        // Builds an installed pack by hand inside the app's Download folder: contents/pics,
        // icon.png and info.json.
        File contents = new File(Packs.app().getExternalFilesDir("Download"), "packages/var/contents");
        new File(contents, "pics").mkdirs();
        new File(contents, "icon.png").createNewFile();
        // diversityPosition 1 points at the second family, ["hand.png","a_b"], which gets expanded
        // into skin-tone variants.
        Files.write(new File(contents, "info.json").toPath(), ("{\"familiesIcons\":[\"a\",\"b.webp\"],\"diversityPosition\":1,"
                + "\"picsNames\":[[\"x\",\"y.webp\"],[\"hand.png\",\"a_b\"]],\"thumbPicsNames\":[[\"t\"]]}").getBytes());
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();

        DownloadablePackageDefinition var = activity.findPackage("var");
        String pics = contents.getAbsolutePath() + "/pics/";
        // The folder written above is enough for the definition to count as installed.
        assertTrue(var.isInstalled());
        // Names drop any extension: "y.webp" becomes "y".
        assertEquals(Arrays.asList("x", "y"), var.getPicsNames().get(0));
        // Paths keep a given extension and add .png where none is given: "x" becomes pics/x.png.
        assertEquals(Arrays.asList(pics + "x.png", pics + "y.webp"), var.getPicsPaths().get(0));
        // Each name in the diversity family turns into five names, suffixed f3fb to f3ff, after
        // its extension is removed, and names stay in order: 2 names × 5 = 10 entries.
        assertEquals(Arrays.asList("hand_f3fb", "hand_f3fc", "hand_f3fd", "hand_f3fe", "hand_f3ff",
                "a_b_f3fb", "a_b_f3fc", "a_b_f3fd", "a_b_f3fe", "a_b_f3ff"), var.getPicsNames().get(1));
        // Index 9 is the last variant of the second name, and it gets the default .png.
        assertEquals(pics + "a_b_f3ff.png", var.getPicsPaths().get(1).get(9));
        // Thumbnails take the same .png default; the field is read by reflection.
        assertEquals(Arrays.asList(Arrays.asList(pics + "t.png")), ReflectionHelpers.getField(var, "thumbPicsPaths"));
        // Family icons take their default extension from isAnimated, pictures from isFullAnimated
        assertEquals(Arrays.asList(Uri.fromFile(new File(pics + "a.gif")), Uri.fromFile(new File(pics + "b.webp"))),
                ReflectionHelpers.getField(var, "familiesIconsUris"));
    }

    @Test
    public void fitsAsManyColumnsAsWholePreviewsAndScrollsBackToTop() throws Exception {
        StringBuilder samples = new StringBuilder();
        // Forty sample URLs give the grid enough rows to scroll.
        for (int i = 0; i < 40; i++)
            samples.append(i == 0 ? "" : ",").append("\"https://x.invalid/").append(i).append(".png\"");
        // Swaps def's single sample list for the forty-entry list.
        store(def("many", ",\"displayed\":true").replace("[\"https://x.invalid/1.png\"]", "[" + samples + "]"));
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("many")).get();
        RecyclerView grid = activity.findViewById(ViewIds.stickerList);
        int preview = activity.getResources().getDimensionPixelSize(Dimens.stickerPreviewSize);

        // A width of 4.5 previews fits four whole previews, so the span is 4; the global-layout
        // dispatch is what makes the screen count the columns again.
        grid.layout(0, 0, 4 * preview + preview / 2, grid.getHeight());
        grid.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // A width of exactly two previews gives 2 columns.
        grid.layout(0, 0, 2 * preview, grid.getHeight());
        grid.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        View top = activity.findViewById(ViewIds.scrollToTop);
        // Scrolling down by two preview heights makes the back-to-top button appear.
        grid.scrollBy(0, 2 * preview);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The button hides once the scroll back has run, so the looper is advanced 100 ms before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    @Test
    public void animatedPacksNeedWhatsApp2_21_3_19() {
        store(def("anim", ",\"displayed\":true,\"isFullAnimated\":true"));
        // One step below the required version: the click shows addPackFailed and starts nothing.
        Packs.installWhatsApp("2.21.3.18");
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("anim")).get();
        activity.findViewById(ViewIds.addButtonContainer).performClick();
        assertEquals(activity.getString(R.string.addPackFailed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Packs.installWhatsApp("2.21.3.19");
        activity.findViewById(ViewIds.addButtonContainer).performClick();
        assertEquals("anim", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));
    }

    @Test
    public void letsTheUserPickWhenSeveralAppsLackThePack() throws Exception {
        // Installs com.whatsapp.w4b beside the main app, so two apps lack the pack.
        Packs.installWhatsApp("2.23.2.72", "com.whatsapp.w4b");
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();
        activity.findViewById(ViewIds.addButtonContainer).performClick();

        // With more than one candidate app the screen starts a chooser around the enable intent
        // instead of targeting one package.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void retriesOnceOnSizeErrorsThenExplains() throws Exception {
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();
        // The WhatsApp enable screen will answer with this error.
        StickerPackEnableActivity.setValidationError("Error 10000: animated sticker too large");
        activity.findViewById(ViewIds.addButtonContainer).performClick();
        // The first answer is the size error; the screen resends the same pack once, and the
        // second failure leads to the webp_format_too_large explanation.
        Packs.runWhatsApp(activity);
        Intent retry = Packs.runWhatsApp(activity);
        assertEquals("classic_smileys", retry.getStringExtra("sticker_pack_id"));
        assertEquals(activity.getString(R.string.webp_format_too_large), message());

        // Any other error text is shown as is, with no resend: nothing else is started after the
        // single run.
        StickerPackEnableActivity.setValidationError("tray image too small");
        activity.findViewById(ViewIds.addButtonContainer).performClick();
        Packs.runWhatsApp(activity);
        assertEquals("tray image too small", message());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static String message() {
        // Reads the text of the most recent dialog's standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** DownloadManager as the system's, with a failure reason a test sets. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloadReasons extends ShadowDownloadManager {
        /**
         * Static, so the test can set it without reaching the shadow instance; every query answers
         * with whatever it holds at that moment.
         */
        static int reason;

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Wraps the cursor from ShadowDownloadManager and replaces only the COLUMN_REASON
            // value; every other column passes through unchanged.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_REASON) ? reason : super.getInt(column);
                }
            };
        }
    }

    @Test
    @Config(shadows = ShadowDownloadReasons.class)
    public void retriesAFailedDownloadOnceFromTheOtherServer() {
        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_animals")).get();
        // The first click enqueues one request; its URI is kept to compare with the retry.
        activity.findViewById(ViewIds.downloadButton).performClick();
        Uri first = shadowOf(Packs.downloads().getRequest(Packs.downloadId(activity))).getUri();

        ShadowDownloadReasons.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
        // On an HTTP data error the screen enqueues a second request to a different URI, so there
        // are two requests in total.
        Packs.finishDownload(activity, DownloadManager.STATUS_FAILED);
        Uri second = shadowOf(Packs.downloads().getRequest(Packs.downloadId(activity))).getUri();
        assertNotEquals(first, second);
        assertEquals(2, Packs.downloads().getRequestCount());

        // A second failure brings no third request; the button returns to its idle text with the
        // pack's size.
        Packs.finishDownload(activity, DownloadManager.STATUS_FAILED);
        assertEquals(2, Packs.downloads().getRequestCount());
        assertEquals("Download (120 KB)", ((TextView) activity.findViewById(ViewIds.downloadButton)).getText().toString());

        // A new click starts a fresh attempt (request 3); insufficient space is explained in a
        // dialog and is not retried, so the count stays at 3.
        activity.findViewById(ViewIds.downloadButton).performClick();
        ShadowDownloadReasons.reason = DownloadManager.ERROR_INSUFFICIENT_SPACE;
        Packs.finishDownload(activity, DownloadManager.STATUS_FAILED);
        assertTrue(message().startsWith(activity.getString(R.string.notEnoughSpace)));
        assertEquals(3, Packs.downloads().getRequestCount());
    }

    @Test
    public void resumesShowingADownloadStillRunning() throws Exception {
        DownloadManager manager = (DownloadManager) Packs.app().getSystemService(DOWNLOAD_SERVICE_NAME);
        // Makes a download that is still running and stores its id under
        // "pack_download_dl_animals", the key the screen checks on start.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("https://x.invalid/p.zip")));
        shadowOf(Packs.downloads().getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        new lib.core.util.PreferencesHelper(Packs.app()).putLong("pack_download_dl_animals", id);
        // An archive is present while the download runs; unlike loadsTheDownloadedArchive, it must
        // not be unzipped or deleted.
        File archive = Packs.putArchive();

        StickerPackDetailsActivity activity = Packs.open(Packs.definitionIntent("dl_animals")).get();
        assertEquals("Download...", ((TextView) activity.findViewById(ViewIds.downloadButton)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.downloadProgress).getVisibility());
        assertTrue("a partial archive is left alone", archive.exists());
    }

    @Test
    public void sharesTheSameStickerOfTwoCustomPacksAsTwoPictures() throws Exception {
        List<String> names = new ArrayList<>();
        // Position 1 in each custom pack; the two shared bitmaps must differ in their pixels.
        Bitmap words = share(Packs.packIntent("ws_custo"), 1, names);
        Bitmap greetings = share(Packs.packIntent("bpn_custo"), 1, names);
        assertFalse(words.sameAs(greetings));
    }

    private static final String DOWNLOAD_SERVICE_NAME = android.content.Context.DOWNLOAD_SERVICE;

    /** Shares the pack's sticker at a position and returns the file name and pixels shared. */
    private static Bitmap share(Intent intent, int position, List<String> names) throws Exception {
        // Opens the screen and taps the image at the position; the view holder exists only if that
        // item has been laid out.
        StickerPackDetailsActivity activity = Packs.open(intent).get();
        ((RecyclerView) activity.findViewById(ViewIds.stickerList)).findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.image).performClick();
        // The started activity is a chooser; the real send intent sits in its EXTRA_INTENT and
        // carries the file as EXTRA_STREAM.
        Uri uri = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        names.add(uri.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Returns null if the stream is not a decodable image.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void sharesCustomEventAndDownloadedStickersAsPng() throws Exception {
        Packs.putArchive();
        List<String> names = new ArrayList<>();
        // Pixel (0,0) of each shared PNG must be the sticker background colour.
        int background = ContextCompat.getColor(Packs.app(), AdColors.stickerBackground);
        assertEquals(background, share(Packs.packIntent("ws_custo"), 0, names).getPixel(0, 0));
        assertEquals(background, share(Packs.packIntent("PACKAGE_SPECIAL_EVENT"), 0, names).getPixel(0, 0));
        Bitmap cat = share(Packs.definitionIntent("dl_animals"), 0, names);
        assertEquals(background, cat.getPixel(0, 0));
        // The centre of the downloaded cat picture keeps its own red over that background.
        assertEquals(Color.RED, cat.getPixel(16, 16));
        // Shows the names each pack type produces: a language suffix for the custom pack, a
        // "_custom_high" name for the event, and the archive's own name.
        assertEquals(Arrays.asList("ws_01_en.png", "heart_custom_high.png", "cat1.png"), names);

        // Asset stickers as they are, for sharing
        Uri asset = StickerShareStandardProvider.CONTENT_URI.buildUpon().appendPath("classic_smileys/01.webp").build();
        // Registers the provider under the authority of the URI built above.
        Robolectric.setupContentProvider(StickerShareStandardProvider.class, asset.getAuthority());
        try (InputStream in = Packs.app().getContentResolver().openInputStream(asset); InputStream original = Packs.app().getAssets().open("classic_smileys/01.webp")) {
            // Asset stickers are served byte for byte, not converted to PNG.
            assertTrue(Arrays.equals(original.readAllBytes(), in.readAllBytes()));
        }
        assertEquals("image/webp", Packs.app().getContentResolver().getType(asset));
    }

    @Test
    public void showsTheReadyInterstitialBeforeAddingAPack() throws Exception {
        // Sets consent for all ten TCF purposes, one "1" per purpose.
        PreferenceManager.getDefaultSharedPreferences(Packs.app()).edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
        MobileAds.setTestFill(true);
        // A high open count makes the screen eligible for the interstitial.
        new lib.core.util.PreferencesHelper(Packs.app()).putInt("open_pack_count", 10);
        // Ads are set up on a first screen, then the looper is idled so the interstitial can load
        // before a second screen opens.
        AdsManager.setupMonetization(Packs.open(Packs.packIntent("classic_smileys")).get(), true, true);
        Packs.idle();
        StickerPackDetailsActivity activity = Packs.open(Packs.packIntent("classic_smileys")).get();
        // Gives the interstitial time to be ready on the new screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(ViewIds.addButtonContainer).performClick();
        // With the ad ready, the click shows a dialog instead of starting WhatsApp.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Dismissing the dialog lets the add proceed, so WhatsApp runs after the next idle.
        ShadowDialog.getLatestDialog().dismiss();
        Packs.idle();
        Packs.runWhatsApp(activity);
        activity.onBackPressed();
        // On leaving, the result records that the pack was added and the interstitial was shown.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("pack_added_to_wa_and_inter_shown", false));
    }
}
