// Stand-in for Google's User Messaging Platform (UMP) ConsentForm: a plain AlertDialog asking for
// consent. Its answer is stored as the IAB TCF keys a CMP writes to the default SharedPreferences:
// IABTCF_gdprApplies 1 and IABTCF_PurposeConsents with the eleven purposes all '1' (consent) or all
// '0' (refusal); the consent status becomes OBTAINED and the dismissed listener is called.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

public class ConsentForm {

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use data such as your device identifiers to show you personalised ads and measure them. Do you consent?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, true, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(activity, false, listener))
                .show();
    }

    private void answer(Activity activity, boolean consent, OnConsentFormDismissedListener listener) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consent ? "11111111111" : "00000000000")
                .apply();
        information.setObtained();
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
