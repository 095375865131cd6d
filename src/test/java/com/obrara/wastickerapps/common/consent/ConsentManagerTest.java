package com.obrara.wastickerapps.common.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules ConsentManager reads from the IAB TCF values a consent form stores.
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
    public void purposeConsentNeedsTheFirstFivePurposes() {
        assertFalse(ConsentManager.hasPurposeConsent(context));
        assertEquals(ConsentAnswer.REFUSAL_SURELY, ConsentManager.getConsentStatus(context));
        tcf.edit().putString("IABTCF_PurposeConsents", "1111101").commit();
        assertTrue(ConsentManager.hasPurposeConsent(context));
        assertEquals(ConsentAnswer.APPROVAL_SURELY, ConsentManager.getConsentStatus(context));
        tcf.edit().putString("IABTCF_PurposeConsents", "1101111").commit();
        assertFalse(ConsentManager.hasPurposeConsent(context));
        tcf.edit().putString("IABTCF_PurposeConsents", "1111").commit();
        assertFalse(ConsentManager.hasPurposeConsent(context));
    }
}
