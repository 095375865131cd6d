// Stand-in for Google's User Messaging Platform (UMP) ConsentInformation: the user's consent
// status, kept in the stand-in's own preferences. Without Google's servers the update decides
// from the device's region whether GDPR applies (an EEA, UK or Swiss country in the locale):
// then consent is REQUIRED until the form is answered, else NOT_REQUIRED with no form. Like the
// real SDK it writes IABTCF_gdprApplies to the default SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");
    private static final String PREFS_NAME = "ump_consent_information";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_FORM_AVAILABLE = "form_available";

    private static ConsentInformation instance;

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs().getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return prefs().getBoolean(KEY_FORM_AVAILABLE, false);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        boolean gdprApplies = GDPR_COUNTRIES.contains(country);
        int status = getConsentStatus();
        if (!gdprApplies) {
            status = ConsentStatus.NOT_REQUIRED;
        } else if (status != ConsentStatus.OBTAINED) {
            status = ConsentStatus.REQUIRED;
        }
        prefs().edit().putInt(KEY_STATUS, status).putBoolean(KEY_FORM_AVAILABLE, gdprApplies).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", gdprApplies ? 1 : 0).apply();
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    /** Records the answer given in the form. */
    void setObtained() {
        prefs().edit().putInt(KEY_STATUS, ConsentStatus.OBTAINED).apply();
    }

    /** Forgets the consent status and the stored TCF answers, as if the app were just installed. */
    public void reset() {
        prefs().edit().clear().apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("IABTCF_gdprApplies").remove("IABTCF_PurposeConsents").remove("IABTCF_TCString").apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
