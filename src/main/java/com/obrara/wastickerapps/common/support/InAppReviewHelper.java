/*
 * Wraps the Play in-app review API in a lazily created process-wide singleton. requestReviewInfo
 * must be called, and its asynchronous request must succeed, before launchReviewFlow can show
 * anything. A preference flag records that a flow has run and narrows when shouldShowReview says
 * yes.
 */
package com.obrara.wastickerapps.common.support;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import lib.core.util.PreferencesHelper;
import lib.core.util.callback.AdRequestCallback;

public class InAppReviewHelper {

    private static InAppReviewHelper instance;

    private ReviewManager reviewManager = null;
    private ReviewInfo reviewInfo = null;

    public static synchronized InAppReviewHelper getInstance() {
        if (instance == null)
            instance = new InAppReviewHelper();

        return instance;
    }

    /**
     * On failure reviewInfo keeps its previous value, so launchReviewFlow keeps reporting false if
     * none was ever obtained.
     */
    private void onReviewInfoRequested(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
        }
    }

    public void requestReviewInfo(Context cx) {
        reviewManager = ReviewManagerFactory.create(cx);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(this::onReviewInfoRequested);
    }

    public boolean shouldShowReview(Context cx, int currentCount) {
        PreferencesHelper preferencesHelper = new PreferencesHelper(cx);
        // Before the first review any count of 4 or more qualifies; after it only multiples of 21,
        // such as 21 or 42, do, and a count of 0 also passes the modulo test.
        return ((!preferencesHelper.getBoolean("first_in_app_review_done")) && currentCount >= 4) || (currentCount % 21 == 0);
    }

    public void launchReviewFlow(final Activity activity, final AdRequestCallback callback) {
        if (reviewManager != null && reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The flag is set whether the flow succeeded or failed, and the callback then gets
            // true.
            flow.addOnCompleteListener(task -> {
                new PreferencesHelper(activity).putBoolean("first_in_app_review_done", true);
                if (callback != null)
                    callback.onComplete(true);
            });
        } else if (callback != null)
            callback.onComplete(false);
    }
}
