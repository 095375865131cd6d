package lib.core.util;

import android.text.format.DateUtils;

/**
 * Time arithmetic on millisecond timestamps.
 */
public class TimeUtils {

    /**
     * Whole hours between two timestamps, whichever comes first; a part of an hour is dropped.
     */
    public static int hoursBetween(long firstMillis, long secondMillis) {
        return (int) (Math.abs(firstMillis - secondMillis) / DateUtils.HOUR_IN_MILLIS);
    }
}
