/*
 * Stores the chosen language code in the default shared preferences and builds contexts whose
 * configuration uses that language. setLocale applies the stored language or the default one, and
 * setNewLocale stores a new language first. Callers must use the context that is returned, as
 * SplashActivity does in attachBaseContext.
 */
package com.mobile.android.infocert.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Locale;

/**
 * Keeps the language chosen in the settings (default: the device's, when it is one of
 * AVAILABLE_LANGUAGES, else English) and applies it to a context.
 */
public class LocaleManager {

    /**
     * Index-aligned with AVAILABLE_LANGUAGES_STRINGS and the drawables ic_language_flag_0..4.
     */
    public static final String[] AVAILABLE_LANGUAGES = {"it", "en", "de", "fr", "es"};
    public static final String[] AVAILABLE_LANGUAGES_STRINGS = {"Italiano", "English", "Deutsch", "Français", "Español"};

    private static final String LANGUAGE_KEY = "language_key";

    private final SharedPreferences prefs;

    public LocaleManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Context setLocale(Context c) {
        return updateResources(c, getLanguage());
    }

    public Context setNewLocale(Context c, String language) {
        // commit() writes synchronously, so the language is stored before the returned context is
        // used and before a recreated activity reads it through setLocale.
        prefs.edit().putString(LANGUAGE_KEY, language).commit();
        return updateResources(c, language);
    }

    public String getLanguage() {
        String device = Locale.getDefault().getLanguage();
        // A stored language always wins, and the device language is only the fallback. For
        // example, with nothing stored, a device set to "pt" gives "en" and a device set to "de"
        // gives "de".
        return prefs.getString(LANGUAGE_KEY, Arrays.asList(AVAILABLE_LANGUAGES).contains(device) ? device : "en");
    }

    public static Locale getLocale(Resources res) {
        return res.getConfiguration().getLocales().get(0);
    }

    private Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default, so later formatting sees the applied
        // language, and so does the fallback in getLanguage.
        Locale.setDefault(locale);
        // The configuration is copied and createConfigurationContext returns a new context, so the
        // context passed in keeps its own resources.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
