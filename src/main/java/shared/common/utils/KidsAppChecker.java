package shared.common.utils;

import android.content.Context;

import com.obrara.wastickerapps.common.R;

/**
 * Tells whether this build is an app for children, which the resource flag kids_app says.
 */
public class KidsAppChecker {

    public static Boolean isKidsApp(Context context) {
        return context.getResources().getBoolean(R.bool.kids_app);
    }
}
