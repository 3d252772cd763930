/*
 * Returns Android Resources localized to the language of an AssistedSelfieLanguage, so strings can
 * be loaded in that language without changing the caller's context. A null context yields null. A
 * null language, a null or empty code, or the default sentinel all fall back to the context's own
 * resources, as does any exception while building the localized context. Only a usable code copies
 * the current configuration, sets the new locale on the copy and derives a configuration context
 * from it.
 */
package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieLanguage;

import java.util.Locale;

public class CustomizerUtils {

    private final static String CLASS_NAME = "CustomizerUtils - ";
    /**
     * Sentinel meaning "keep the context's locale"; it is matched ignoring case, so
     * "DEFAULTFORLOCALE" also selects the context's own resources.
     */
    private final static String languageDefault = "defaultForLocale";

    /** Public static function which returns the resources for a specific language
     *
     */
    public static Resources getResourcesForString(Context context, AssistedSelfieLanguage assistedSelfieLanguage) {
        String tag = CLASS_NAME + "getResourcesForString - ";

        // This is the only path that returns null, so callers must check the result before using
        // it.
        if (context == null) {
            Log.e("UTILITIES_LOG", tag + "Error on getResourcesForString. Context in input is null!");
            return null;
        }
        if (assistedSelfieLanguage == null) {
            Log.e("UTILITIES_LOG", tag + "Error on set DocCaptureLanguage. Language in input is null!");
            return context.getResources();
        } else if (assistedSelfieLanguage.getLanguageCode() == null) {
            Log.e("UTILITIES_LOG", tag + "Error on set DocCaptureLanguage. Language code is null!");
            return context.getResources();
        } else if (assistedSelfieLanguage.getLanguageCode().isEmpty()) {
            Log.e("UTILITIES_LOG", tag + "Error on set DocCaptureLanguage. Language code is Empty!");
            return context.getResources();
        } else if (assistedSelfieLanguage.getLanguageCode().compareToIgnoreCase(languageDefault) == 0) {
            return context.getResources();
        } else {//Set the language in input
            try {
                Locale locale = new Locale(assistedSelfieLanguage.getLanguageCode());
                Configuration configuration = context.getResources().getConfiguration();
                // The copy is needed because setLocale on the context's live configuration would
                // change the original context instead of a private one.
                Configuration configurationLocale = new Configuration(configuration);
                configurationLocale.setLocale(locale);
                // The derived context resolves resources against the new locale while the caller's
                // context stays unchanged.
                Context newContext = context.createConfigurationContext(configurationLocale);
                return newContext.getResources();
            } catch (Exception ex) {
                Log.e("UTILITIES_LOG", tag + "Error on get resources for specified locale - " + ex.getMessage());
                return context.getResources();
            }
        }
    }
}
