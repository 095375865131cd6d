package com.obrara.wastickerapps.common.consent;

import android.app.Activity;

import f.b.a.e.b;
import f.b.a.e.c;
import f.b.a.e.e_2;
import f.b.a.e.f_2;

/**
 * Once a form loads, either shows it or reports the stored consent status.
 */
class ConsentInfoCallback implements f_2.b {
    final c form;
    final boolean forced;
    final Activity activity;
    final ConsentCallback callback;

    ConsentInfoCallback(c form, boolean forced, Activity activity, ConsentCallback callback) {
        this.form = form;
        this.forced = forced;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void b(b loadedForm) {
        // Unless b() is 2 or the caller forced it, the stored status is reported and the form
        // stays hidden.
        if (form.b() != 2 && !forced) {
            callback.onResult(ConsentManager.getConsentStatus(activity));
        } else { loadedForm.a(activity, new ConsentFormDismissListener(this)); }
    }

    static class ConsentFormDismissListener implements b.a {
        final ConsentInfoCallback owner;

        ConsentFormDismissListener(ConsentInfoCallback owner) {
            this.owner = owner;
        }

        @Override
        public void a(e_2 formError) {
            // At status 3 the result is reported first; the form is then requested again in every
            // case, unforced.
            if (owner.form.b() == 3) {
                owner.callback.onResult(ConsentManager.getConsentStatus(owner.activity));
            }

            ConsentManager.showConsentForm(owner.activity, owner.callback, owner.form, false);
        }
    }
}
