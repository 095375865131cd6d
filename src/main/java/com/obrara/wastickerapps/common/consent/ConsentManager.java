/*
 * Runs the consent flow through Google's User Messaging Platform and reads the IAB TCF values it
 * stores in default SharedPreferences. requestConsent skips the flow when GDPR does not apply.
 * Otherwise loadConsentForm refreshes consent info, showConsentForm loads the form, and
 * ConsentInfoCallback shows it or reports the answer. That answer comes from the stored
 * purpose-consent string, not from the form itself.
 */
package com.obrara.wastickerapps.common.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrara.wastickerapps.common.SmileyApplication;
import com.obrara.wastickerapps.common.BaseActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    // prevent multiple initialization
    private static boolean initialized = false;

    public enum ConsentStatus {
        UNKNOWN, NO, YES
    }

    /**
     * Maps the stored gdprApplies value as follows: 0 gives NO and 1 gives YES. A missing key
     * (default -1), any other number, or a read failure such as a non-int value gives UNKNOWN.
     */
    public static ConsentStatus getGdprStatus(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int gdprApplies = prefs.getInt("IABTCF_gdprApplies", -1);
            switch (gdprApplies) {
                case 0:
                    return ConsentStatus.NO;
                case 1:
                    return ConsentStatus.YES;
                default:
                    return ConsentStatus.UNKNOWN;
            }
   } catch (Exception e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    public static boolean hasPurposeConsent(Context appContext) {
        if (PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABTCF_PurposeConsents", "") == null) {
            return false;
        }
        // True only when the purpose string's first five characters are all '1'; e.g. "11111011"
        // passes, while "11011111" and the empty default fail.
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABTCF_PurposeConsents", "").startsWith("11111");
    }

    /**
     * Any state other than full purpose consent, including no stored string, is reported as a
     * refusal.
     */
    public static ConsentAnswer getConsentStatus(Context context) {
        if (hasPurposeConsent(context)) {
            return ConsentAnswer.APPROVAL_SURELY;
        } else { return ConsentAnswer.REFUSAL_SURELY; }
    }

    static void showConsentForm(final Activity activity, final ConsentCallback callback, final ConsentInformation consentInformation, final boolean forced) {
        UserMessagingPlatform.loadConsentForm(activity, new ConsentInfoCallback(consentInformation, forced, activity, callback), new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                callback.onError("Form loading failure");
            }
        });
    }

    /**
     * Only resets the UMP consent information; no form is shown here.
     */
    public static void showPrivacyOptions(final Activity activity) {
        UserMessagingPlatform.getConsentInformation(activity).reset();

    }

    public static void requestConsent(BaseActivity activity, boolean isGdpr, final ConsentCallback callback) {
        // Outside GDPR the flow is skipped and the callback receives a refusal at once.
        if (!isGdpr) {
            callback.onResult(ConsentAnswer.REFUSAL_SURELY);
            return;
        }
        loadConsentForm(activity, callback, false);
    }

    public static void loadConsentForm(final BaseActivity activity, final ConsentCallback callback, boolean forced) {
        // Once the application holds consent information, the activity is told it is ready and the
        // callback is never invoked on this path.
        if (SmileyApplication.consentInformation != null) {
            activity.onConsentInformationReady();
            return;
        }

        // If isConsentFormAvailable() is false after loading, the callback gets "No form" and nothing is shown.
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters request = builder.build();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The update is asynchronous; the form is loaded only after it succeeds, so status and
        // form availability are current.
        consentInformation.requestConsentInfoUpdate(activity, request, () -> {
            if (consentInformation.isConsentFormAvailable()) {
                showConsentForm(activity, callback, consentInformation, forced);
            } else { callback.onError("No form"); }
        }, formError -> {
            callback.onError(formError.getMessage());
        });
    }

    public static void setInitialized(Context context) {
        // Sets the static flag the first time; later calls change nothing, and the flag stays set
        // for the life of the process.
        if (!initialized) {
            initialized = true;
        }
    }
}
