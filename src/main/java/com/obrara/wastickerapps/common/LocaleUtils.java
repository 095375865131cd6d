package com.obrara.wastickerapps.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's current language: the default Locale, which follows the device's (or the app's chosen)
 * language. Codes are the Locale's two-letter language codes.
 */
public class LocaleUtils {

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String getLanguageCode() {
        return getLanguage();
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    /** A copy of the context's configuration set to the given language. */
    public static Configuration getLocalizedConfiguration(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return configuration;
    }
}
