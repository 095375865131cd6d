package com.obrara.wastickerapps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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
        ShadowAlertDialog.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EntryActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launcher).setup().get();
        idle();
        return entry;
    }

    private static String startedActivity(EntryActivity entry) {
        Intent next = shadowOf(entry).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Outside the EEA the launcher counts the launch, asks nothing and opens the list of packs. */
    @Test
    public void startOpensTheListOfPacks() {
        EntryActivity entry = launch();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(StickerPackListActivity.class.getName(), startedActivity(entry));
        assertTrue(entry.isFinishing());
        assertEquals(1, AppOpenPrefs.getInstance().getLaunchCount(entry));
        assertEquals(1, new PreferencesHelper(entry).getInt("opening_count_a", 0));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(entry).getInt("IABTCF_gdprApplies", -1));

        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        RecyclerView packs = list.findViewById(R.id.pack_list);
        // contents.json packs first, then the bundled dictionary's displayed packs
        int displayed = list.getPackageDictionary(false, true).packages.size();
        assertTrue(displayed > 0);
        assertEquals(4 + displayed, packs.getAdapter().getItemCount());
        packs.measure(0, 0);
        packs.layout(0, 0, 320, 2000);
        TextView firstName = packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.packName);
        assertEquals("Classic smileys", firstName.getText().toString());
    }

    private EntryActivity answerConsent(boolean consent) {
        EntryActivity entry = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the consent form is shown", form);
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
        assertTrue(new PreferencesHelper(entry).getBoolean("google_gdpr_ok", false));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(entry).getInt("IABTCF_gdprApplies", -1));

        // A second launch in the same process goes on without the form.
        ShadowAlertDialog.reset();
        EntryActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(StickerPackListActivity.class.getName(), startedActivity(again));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentRefusedReachesTheAds() {
        EntryActivity entry = answerConsent(false);

        assertEquals(ConsentAnswer.REFUSAL_SURELY, AdsManager.gdprConsent);
        assertFalse(new PreferencesHelper(entry).getBoolean("google_gdpr_ok", true));
        assertEquals("00000000000", PreferenceManager.getDefaultSharedPreferences(entry).getString("IABTCF_PurposeConsents", null));
    }

    @Test
    public void listOpensAPackAndHearsBilling() {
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
        assertTrue(bundled.getBooleanExtra("show_up_button", false));

        packs.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent downloadable = shadowOf(list).getNextStartedActivity();
        assertNotNull(downloadable.getStringExtra("downloadable_sticker_pack_id"));

        // Unpaid (the billing stand-in), so ads stay; billing events reach the list.
        assertFalse(list.isAdFree());
        EventBus.getDefault().post(new PurchaseCancelledEvent());
        assertEquals(list.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());
    }
}
