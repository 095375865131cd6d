/*
 * Reacts to a consent form loaded from the User Messaging Platform by either reporting the stored
 * answer at once or showing the form. A nested dismiss listener then reports the result or starts
 * another load through ConsentManager.showConsentForm. It reaches the outer instance's
 * ConsentInformation, activity and callback through its owner field.
 */
package com.obrara.wastickerapps.common.consent;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

class ConsentInfoCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    final ConsentInformation consentInformation;
    /**
     * When true, the form is shown even if the status does not require it; reloads started after a
     * dismissal always pass false.
     */
    final boolean forced;
    final Activity activity;
    final ConsentCallback callback;

    ConsentInfoCallback(ConsentInformation consentInformation, boolean forced, Activity activity, ConsentCallback callback) {
        this.consentInformation = consentInformation;
        this.forced = forced;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm loadedForm) {
        // Unless the status is REQUIRED (2) or the caller forced it, the stored status is reported and the form
        // stays hidden.
        if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED && !forced) {
            callback.onResult(ConsentManager.getConsentStatus(activity));
        } else { loadedForm.show(activity, new ConsentFormDismissListener(this)); }
    }

    static class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
        final ConsentInfoCallback owner;

        ConsentFormDismissListener(ConsentInfoCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onConsentFormDismissed(FormError formError) {
            // At status 3 the result is reported; otherwise the form is requested again,
            // unforced.
            if (owner.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                owner.callback.onResult(ConsentManager.getConsentStatus(owner.activity));
                return;
            }

            // Example: the user closes the form while the status is still REQUIRED; the unforced
            // reload reaches onConsentFormLoadSuccess, which shows it again, so the form keeps
            // returning until the status changes.
            ConsentManager.showConsentForm(owner.activity, owner.callback, owner.consentInformation, false);
        }
    }
}
