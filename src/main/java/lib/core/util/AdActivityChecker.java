package lib.core.util;

import android.app.Activity;

/**
 * Tells whether an activity can still show something: not null, not finishing, not destroyed.
 */
public class AdActivityChecker {

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isTerminated(Activity activity) {
        return isInvalid(activity);
    }
}
