/*
 * Chooses which Resources to read localized strings from, for a requested DocCaptureLanguage. A
 * null context gives null. A null language, a null or empty code, or the code "defaultForLocale"
 * in any letter case gives the app's own resources. Any other code is turned into a Locale applied
 * to a copy of the current configuration, and the Resources of a context built from that copy are
 * returned. Any exception during that step falls back to the app's resources.
 */
package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import it.ixritia.doccapturesdk.models.input.DocCaptureLanguage;

import java.util.Locale;

public class CustomizerUtils {
    private static final String CLASS_NAME = "CustomizerUtils - ";
    /**
     * Sentinel language code meaning "keep the device locale". It is matched ignoring case, so
     * "DEFAULTFORLOCALE" also qualifies.
     */
    private static final String languageDefault = "defaultForLocale";

    public static Resources getResourcesForString(Context applicationContext, DocCaptureLanguage language) {
        String methodName = CLASS_NAME + "getResourcesForString - ";
        Resources res = null;
        if (applicationContext == null) {
            Log.e("UTILITIES_LOG", methodName + "Error on getResourcesForString. Context in input is null!");
        } else {
            if (language == null) {
                Log.e("UTILITIES_LOG", methodName + "Error on set DocCaptureLanguage. Language in input is null!");
                res = applicationContext.getResources();
            } else if (language.getLanguageCode() == null) {
                Log.e("UTILITIES_LOG", methodName + "Error on set DocCaptureLanguage. Language code is null!");
                res = applicationContext.getResources();
            } else if (language.getLanguageCode().isEmpty()) {
                Log.e("UTILITIES_LOG", methodName + "Error on set DocCaptureLanguage. Language code is Empty!");
                res = applicationContext.getResources();
            } else {
                if (language.getLanguageCode().compareToIgnoreCase(languageDefault) == 0) {
                    res = applicationContext.getResources();
                } else {
                    try {
                        // The code is used as a bare language, for example "it" gives Locale("it")
                        // with no country part.
                        Locale locale = new Locale(language.getLanguageCode());
                        Configuration config = applicationContext.getResources().getConfiguration();
                        // The configuration is copied so that setting the locale does not change
                        // the configuration held by the app's own resources.
                        Configuration conf = new Configuration(config);
                        conf.setLocale(locale);
                        // A separate configuration context carries the locale, so only the
                        // returned Resources are localized; the app context keeps its locale.
                        Context localizedContext = applicationContext.createConfigurationContext(conf);
                        res = localizedContext.getResources();
                    } catch (Exception e) {
                        Log.e("UTILITIES_LOG", methodName + "Error on get resources for specified locale - " + e.getMessage());
                        res = applicationContext.getResources();
                    }
                }
            }
        }
        return res;
    }
}
