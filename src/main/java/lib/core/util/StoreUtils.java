package lib.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the Play Store.
 */
public class StoreUtils {

    /**
     * Opens the store link when there is one, else the Play Store app's page of the package. In
     * restricted mode the Play Store app's page is always used, so no outside link is followed.
     * Without a store app the web page of the package opens instead.
     */
    public static void openAppStorePage(Activity activity, String packageName, String storeLink, boolean restrictedMode) {
        Uri uri = (restrictedMode || storeLink == null) ? Uri.parse("market://details?id=" + packageName) : Uri.parse(storeLink);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
