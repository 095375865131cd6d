/*
 * Checks ConsentManager against the IAB TCF keys in default shared preferences. IABTCF_gdprApplies
 * maps to a GDPR status, IABTCF_PurposeConsents decides purpose consent, and a tap on the consent
 * form's positive button reports APPROVAL_SURELY exactly once. Robolectric gives each test a fresh
 * application, so preferences start empty, and writes use commit so reads see them at once.
 */
package com.obrara.wastickerapps.common.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.ads.AdScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The consent form's answer, and the rules ConsentManager reads from the IAB TCF values it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    private Context context;
    private SharedPreferences tcf;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        tcf = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void gdprStatusMapping() {
        // No key gives UNKNOWN, 0 gives NO and 1 gives YES; any other int, such as 7, gives
        // UNKNOWN.
        assertEquals(ConsentManager.ConsentStatus.UNKNOWN, ConsentManager.getGdprStatus(context));
        tcf.edit().putInt("IABTCF_gdprApplies", 0).commit();
        assertEquals(ConsentManager.ConsentStatus.NO, ConsentManager.getGdprStatus(context));
        tcf.edit().putInt("IABTCF_gdprApplies", 1).commit();
        assertEquals(ConsentManager.ConsentStatus.YES, ConsentManager.getGdprStatus(context));
        tcf.edit().putInt("IABTCF_gdprApplies", 7).commit();
        assertEquals(ConsentManager.ConsentStatus.UNKNOWN, ConsentManager.getGdprStatus(context));
        // A value of the wrong type is a read error
        tcf.edit().putString("IABTCF_gdprApplies", "1").commit();
        assertEquals(ConsentManager.ConsentStatus.UNKNOWN, ConsentManager.getGdprStatus(context));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theFormsAnswerIsReportedOnce() {
        // Clearing the cached consent information makes requestConsent start from scratch instead
        // of reusing an object from another test.
        SmileyApplication.consentInformation = null;
        AdScreen activity = Robolectric.buildActivity(AdScreen.class).setup().get();
        List<ConsentAnswer> answers = new ArrayList<>();
        ConsentManager.requestConsent(activity, true, new ConsentCallback() {
            @Override
            public void onResult(ConsentAnswer answer) {
                answers.add(answer);
            }

            @Override
            public void onError(String errorDescription) {
                answers.add(null);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the positive button answers the form as an acceptance.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single-element list shows onResult ran once and onError never ran, since onError would
        // add a null.
        assertEquals(Collections.singletonList(ConsentAnswer.APPROVAL_SURELY), answers);
    }

    @Test
    public void purposeConsentNeedsTheFirstFivePurposes() {
        // With no consent string stored, purpose consent is false and the status is
        // REFUSAL_SURELY.
        assertFalse(ConsentManager.hasPurposeConsent(context));
        assertEquals(ConsentAnswer.REFUSAL_SURELY, ConsentManager.getConsentStatus(context));
        // "1111101" has 1 in each of the first five places; the 0 in the sixth place does not
        // matter.
        tcf.edit().putString("IABTCF_PurposeConsents", "1111101").commit();
        assertTrue(ConsentManager.hasPurposeConsent(context));
        assertEquals(ConsentAnswer.APPROVAL_SURELY, ConsentManager.getConsentStatus(context));
        // A 0 in the third place fails the check, and "1111" fails because it is shorter than five
        // characters.
        tcf.edit().putString("IABTCF_PurposeConsents", "1101111").commit();
        assertFalse(ConsentManager.hasPurposeConsent(context));
        tcf.edit().putString("IABTCF_PurposeConsents", "1111").commit();
        assertFalse(ConsentManager.hasPurposeConsent(context));
    }
}
