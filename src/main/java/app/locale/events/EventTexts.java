package app.locale.events;

import android.content.Context;
import android.content.res.Resources;

import com.obrara.wastickerapps.common.LocaleUtils;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.time.DateProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The texts the special-event pack draws: the greeting of the day, the user's country named in
 * their language, and whether the day's stickers take the alternate captions. The pack is redrawn
 * once a day, so its texts follow the date.
 */
public class EventTexts {

    /**
     * The greeting of the event that falls on the date (New Year, Valentine's Day, Christmas), else
     * a wish for the day of the week, e.g. "Happy Monday", in the locale's language.
     */
    public static String getEventText(Context context, Date date, Locale locale) {
        Resources resources = context.createConfigurationContext(
                LocaleUtils.getLocalizedConfiguration(context, locale.getLanguage())).getResources();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (month == Calendar.JANUARY && day == 1)
            return resources.getString(R.string.event_new_year);
        if (month == Calendar.FEBRUARY && day == 14)
            return resources.getString(R.string.event_valentines_day);
        if (month == Calendar.DECEMBER && day == 25)
            return resources.getString(R.string.event_christmas);
        return resources.getString(R.string.event_weekday, new SimpleDateFormat("EEEE", locale).format(date));
    }

    /** The locale's country in the locale's language, or its language when it names no country. */
    public static String getLocalisedName(Locale locale) {
        String country = locale.getDisplayCountry(locale);
        return country.isEmpty() ? locale.getDisplayLanguage(locale) : country;
    }

    /** Alternate captions are used every other day (odd days of the year). */
    public static boolean useAlternateLabels() {
        return DateProvider.getCalendar().get(Calendar.DAY_OF_YEAR) % 2 == 1;
    }
}
