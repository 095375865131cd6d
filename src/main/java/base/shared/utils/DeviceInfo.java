package base.shared.utils;

import android.content.Context;
import android.os.Build;

/**
 * A short description of the device for error reports.
 */
public class DeviceInfo {

    /**
     * For example "Google Pixel 7 (panther), Android 14 (API 34)".
     */
    public static String describe(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
