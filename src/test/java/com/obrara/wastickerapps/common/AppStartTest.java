/*
 * Drives the app's start under Robolectric, from EntryActivity as the launcher through the consent
 * dialog, when one is shown, to StickerPackListActivity and StickerPackDetailsActivity.
 * consentInformation and gdprConsent are static and would carry one test's answer into the next,
 * so setUp clears them first. The helpers drain the main looper after each step so posted work
 * runs before the assertions. openRow and back replay the lifecycle order of one activity covering
 * another and then returning. Tests with the de-rDE qualifier expect the consent form; the default
 * locale expects none.
 */
package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrara.wastickerapps.common.ads.AdsManager;
import com.obrara.wastickerapps.common.consent.ConsentAnswer;
import com.obrara.wastickerapps.common.events.PurchaseCancelledEvent;
import com.obrara.wastickerapps.common.prefs.AppOpenPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lib.core.util.PreferencesHelper;

/**
 * The app's start: launcher, consent, and the pack list opening a pack.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        SmileyApplication.consentInformation = null;
        AdsManager.gdprConsent = ConsentAnswer.NO_ANSWER;
        // Forgets dialogs recorded by earlier tests, so getLatestAlertDialog sees only this test's
        // dialogs.
        ShadowAlertDialog.reset();
    }

    private static void idle() {
        // Runs every task already posted to the main looper; until this is called they stay
        // queued, and navigation or dialogs posted by the activity would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EntryActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so whatever it decides at
        // start has run when idle() returns.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launcher).setup().get();
        idle();
        return entry;
    }

    private static String startedActivity(EntryActivity entry) {
        Intent next = shadowOf(entry).getNextStartedActivity();
        // Gives null when the activity started nothing, which the consent helper uses to show that
        // the form holds up navigation.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Outside the EEA the launcher counts the launch, asks nothing and opens the list of packs. */
    @Test
    public void startOpensTheListOfPacks() {
        EntryActivity entry = launch();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(StickerPackListActivity.class.getName(), startedActivity(entry));
        assertTrue(entry.isFinishing());
        // One launch is counted in two places, AppOpenPrefs and opening_count_a in the default
        // preferences file, and each must read 1.
        assertEquals(1, AppOpenPrefs.getInstance().getLaunchCount(entry));
        assertEquals(1, new PreferencesHelper(entry).getInt("opening_count_a", 0));
        // The -1 default would mean the value was never written; 0 is expected here and 1 once
        // consent applies.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(entry).getInt("IABTCF_gdprApplies", -1));

        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        RecyclerView packs = list.findViewById(R.id.pack_list);
        // contents.json packs first, then the bundled dictionary's displayed packs
        int displayed = list.getPackageDictionary(false, true).packages.size();
        assertTrue(displayed > 0);
        // The first four rows are the contents.json packs, followed by each displayed dictionary
        // pack, so a change in either source changes this count.
        assertEquals(4 + displayed, packs.getAdapter().getItemCount());
        // Robolectric lays out nothing on its own; measuring and laying out at 320x2000 makes the
        // RecyclerView bind view holders, so findViewHolderForAdapterPosition can find rows.
        packs.measure(0, 0);
        packs.layout(0, 0, 320, 2000);
        TextView firstName = packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.packName);
        assertEquals("Classic smileys", firstName.getText().toString());
    }

    /** The list as the start opens it, laid out as on a screen. */
    private static ActivityController<StickerPackListActivity> startList() {
        Intent next = shadowOf(launch()).getNextStartedActivity();
        ActivityController<StickerPackListActivity> list = Robolectric.buildActivity(StickerPackListActivity.class, next).setup();
        RecyclerView packs = list.get().findViewById(R.id.pack_list);
        packs.measure(0, 0);
        packs.layout(0, 0, 320, 2000);
        return list;
    }

    /** Taps a row and opens the pack screen it starts, over the list. */
    private static ActivityController<StickerPackDetailsActivity> openRow(ActivityController<StickerPackListActivity> list, int position) {
        RecyclerView packs = list.get().findViewById(R.id.pack_list);
        packs.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The list pauses before its started intent opens the pack screen and stops afterwards,
        // the order Android uses when one activity covers another.
        list.pause();
        ActivityController<StickerPackDetailsActivity> screen = Packs.open(shadowOf(list.get()).getNextStartedActivity());
        list.stop();
        return screen;
    }

    /** Back from the pack screen to the list. */
    private static void back(ActivityController<StickerPackListActivity> list, ActivityController<StickerPackDetailsActivity> screen) {
        screen.pause();
        // Returning reverses that order: the pack screen pauses, the list restarts and resumes,
        // and then the screen stops and is destroyed.
        list.restart().resume();
        screen.stop().destroy();
        idle();
    }

    @Test
    public void theBannerIsBackOnTheListAfterAPackScreen() {
        Packs.setUp();
        ActivityController<StickerPackListActivity> list = startList();
        ViewGroup ads = list.get().findViewById(ViewIds.adContainer);
        // The banner is counted as children of the ad container: present on the list, empty while
        // the pack screen covers it, and present again after the list resumes.
        assertTrue(ads.getChildCount() > 0);

        ActivityController<StickerPackDetailsActivity> screen = openRow(list, 0);
        assertEquals(0, ads.getChildCount());
        back(list, screen);
        assertTrue(ads.getChildCount() > 0);
    }

    @Test
    public void aPackDownloadedOnItsScreenShowsDownloadedOnTheList() throws Exception {
        Packs.setUp();
        ActivityController<StickerPackListActivity> list = startList();
        RecyclerView packs = list.get().findViewById(R.id.pack_list);
        // The row of dl_animals is its index in the dictionary's key order, shifted by the four
        // contents.json rows in front of it.
        int row = 4 + new ArrayList<>(list.get().getPackageDictionary(false, true).packages.keySet()).indexOf("dl_animals");
        TextView info = packs.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.pack_list_item_info);
        assertEquals("New · To download · 120 KB", info.getText().toString());

        ActivityController<StickerPackDetailsActivity> screen = openRow(list, row);
        screen.get().findViewById(ViewIds.downloadButton).performClick();
        Packs.putArchive();
        // The archive is put before finishDownload reports success, and the test waits until the
        // download button is gone, the sign that the screen has handled the download, before going
        // back.
        Packs.finishDownload(screen.get(), DownloadManager.STATUS_SUCCESSFUL);
        Packs.waitFor(() -> screen.get().findViewById(ViewIds.downloadButton).getVisibility() == View.GONE);
        back(list, screen);
        // After resuming, the list is laid out again so the row is rebound with its new info text.
        packs.layout(0, 0, 320, 2000);
        info = packs.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.pack_list_item_info);
        assertEquals(list.get().getString(R.string.pack_list_downloaded), info.getText().toString());
    }

    private EntryActivity answerConsent(boolean consent) {
        EntryActivity entry = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the consent form is shown", form);
        // Until the form is answered nothing is started.
        assertNull(startedActivity(entry));
        form.getButton(consent ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(StickerPackListActivity.class.getName(), startedActivity(entry));
        return entry;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentGivenReachesTheAdsAndIsNotAskedAgain() {
        EntryActivity entry = answerConsent(true);

        assertEquals(ConsentAnswer.APPROVAL_SURELY, AdsManager.gdprConsent);
        // The default false would fail the check if the key was never written, so passing shows it
        // was stored as true.
        assertTrue(new PreferencesHelper(entry).getBoolean("google_gdpr_ok", false));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(entry).getInt("IABTCF_gdprApplies", -1));

        // A second launch in the same process goes on without the form.
        ShadowAlertDialog.reset();
        // setUp does not run between these two launches, so the answer from the first launch is
        // still set and the form is skipped.
        EntryActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(StickerPackListActivity.class.getName(), startedActivity(again));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentRefusedReachesTheAds() {
        EntryActivity entry = answerConsent(false);

        assertEquals(ConsentAnswer.REFUSAL_SURELY, AdsManager.gdprConsent);
        // The default true makes a missing key fail, so passing shows the refusal was stored as
        // false.
        assertFalse(new PreferencesHelper(entry).getBoolean("google_gdpr_ok", true));
        assertEquals("00000000000", PreferenceManager.getDefaultSharedPreferences(entry).getString("IABTCF_PurposeConsents", null));
    }

    @Test
    public void listOpensAPackAndHearsBilling() {
        // Built directly rather than from the launcher, so neither consent nor launch counting
        // runs first.
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        idle();
        RecyclerView packs = list.findViewById(R.id.pack_list);
        packs.measure(0, 0);
        packs.layout(0, 0, 320, 2000);

        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent bundled = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), bundled.getComponent().getClassName());
        StickerPack pack = bundled.getParcelableExtra("sticker_pack");
        assertEquals("classic_smileys", pack.identifier);
        assertEquals(3, pack.getStickers().size());
        // A bundled pack is passed whole as a parcel, here with its three stickers, and opens with
        // the up button.
        assertTrue(bundled.getBooleanExtra("show_up_button", false));

        // Row 4, the first dictionary pack, is passed by its id instead of a parcelled pack.
        packs.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent downloadable = shadowOf(list).getNextStartedActivity();
        assertNotNull(downloadable.getStringExtra("downloadable_sticker_pack_id"));

        // Unpaid (the billing stand-in), so ads stay; billing events reach the list.
        assertFalse(list.isAdFree());
        // The toast for a cancelled purchase posted on the default EventBus shows that the list
        // receives billing events.
        EventBus.getDefault().post(new PurchaseCancelledEvent());
        assertEquals(list.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());
    }
}
