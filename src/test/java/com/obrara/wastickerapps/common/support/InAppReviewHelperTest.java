/*
 * Checks the InAppReviewHelper singleton under Robolectric. A review flow launches, reports true
 * and sets first_in_app_review_done only after requestReviewInfo has completed on the main looper.
 * shouldShowReview allows a prompt at 4 but not at 3 before the first review, and at 21 but not at
 * 4 or 22 after it.
 */
package com.obrara.wastickerapps.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lib.core.util.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the private static instance by reflection before each test, so getInstance builds
        // a fresh helper and review info requested in one test cannot carry into the next.
        Field instance = InAppReviewHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void requestedReviewIsLaunchedAndRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppReviewHelper helper = InAppReviewHelper.getInstance();
        helper.requestReviewInfo(activity);
        // The review info arrives through the main looper, so it must be idled before
        // launchReviewFlow, or the helper still holds no info.
        shadowOf(Looper.getMainLooper()).idle();

        helper.launchReviewFlow(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);
        assertTrue(new PreferencesHelper(context).getBoolean("first_in_app_review_done"));
    }

    @Test
    public void reviewNotRequestedReportsFalse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppReviewHelper.getInstance().launchReviewFlow(activity, results::add);
        // Without an earlier requestReviewInfo, the callback runs at once with false and no looper
        // idle, and the preference stays unset.
        assertEquals(List.of(false), results);
        assertFalse(new PreferencesHelper(context).getBoolean("first_in_app_review_done"));
    }

    @Test
    public void showRuleFirstFromFourThenEveryTwentyFirst() {
        InAppReviewHelper helper = InAppReviewHelper.getInstance();
        assertFalse(helper.shouldShowReview(context, 3));
        assertTrue(helper.shouldShowReview(context, 4));

        new PreferencesHelper(context).putBoolean("first_in_app_review_done", true);
        assertFalse(helper.shouldShowReview(context, 4));
        assertTrue(helper.shouldShowReview(context, 21));
        assertFalse(helper.shouldShowReview(context, 22));
    }
}
