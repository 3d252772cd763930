/*
 * Static helpers for SDK customization: one returns a Resources object for a requested language,
 * and falls back to the context's own resources when the language is missing, empty, the keyword
 * defaultForLocale, or cannot be applied. The other reads a JSON file from the app's assets into a
 * JSONObject and turns any read or parse failure into an EDocIDException. The two methods share no
 * state and can be called in any order.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.input.EDocIDLanguage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONObject;

public class CustomizerUtils {

    /**
     * Returns null only when context is null. Every other problem is logged under the
     * LOG-Utilities tag and answered with context.getResources(), so callers still get usable
     * resources for a bad language.
     */
    public static Resources getResourcesForString(Context context, EDocIDLanguage eDocIDLanguage){
        Resources resources = null;
        String TAG = "CustomizerUtils - ";
        String TAG_METHOD = "getResourcesForString - ";

        if(context == null){
            Log.e("LOG-Utilities", TAG + TAG_METHOD + "Error on getResourcesForString. Context in input is null!");
            return null;
        }

        if(eDocIDLanguage == null){
            Log.e("LOG-Utilities", TAG + TAG_METHOD + "Error on set DocCaptureLanguage. Language in input is null!");
            return context.getResources();
        }

        if(eDocIDLanguage.getLanguageCode() == null){
            Log.e("LOG-Utilities", TAG + TAG_METHOD + "Error on set DocCaptureLanguage. Language code is null!");
            return context.getResources();
        }

        if(eDocIDLanguage.getLanguageCode().isEmpty()){
            Log.e("LOG-Utilities", TAG + TAG_METHOD + "Error on set DocCaptureLanguage. Language code is Empty!");
            return context.getResources();
        }


        // The keyword defaultForLocale, matched ignoring case, keeps the context's current locale
        // instead of forcing one.
        if(eDocIDLanguage.getLanguageCode().compareToIgnoreCase("defaultForLocale") == 0){
            return context.getResources();
        }


        try{
            // The code becomes the language part of a Locale. For example, "it" gives
            // Locale("it"), so strings resolve from values-it resources where present.
            Locale locale = new Locale(eDocIDLanguage.getLanguageCode());
            Configuration config = context.getResources().getConfiguration();
            // Copying the configuration makes setLocale change the copy, not the object held by
            // the original context's resources. createConfigurationContext then builds a separate
            // Context whose resources resolve for that locale.
            config = new Configuration(config);
            config.setLocale(locale);
            Context nextContext = context.createConfigurationContext(config);
            resources = nextContext.getResources();
            return resources;
        }catch (Exception e){
            Log.e("LOG-Utilities", TAG + TAG_METHOD + "Error on get resources for specified locale - " + e.getMessage());
            return context.getResources();
        }


    }

    public static JSONObject loadAnimation(Context context, String path)throws EDocIDException {
        InputStream is = null;
        BufferedReader reader =null;
        JSONObject returnJSONObject = null;

        if(context == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Error on load Processing Animation, null Context in input");

        try {
            is = context.getAssets().open(path); // path is the JSON's path assets
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline back. An empty asset
                // yields an empty string, which JSONObject rejects.
                out.append(line + "\n");
            }
            String jsonContent = out.toString();
            returnJSONObject = new JSONObject(jsonContent);

        }catch(Exception e){
            // A missing asset and malformed JSON are reported with the same code, so the caller
            // cannot tell them apart from the exception.
            throw new EDocIDException(EDocIDErrorCode.ERROR_ON_SET_PROCESSING_ANIMATION, "Error on set Processing Animation! Check provided animation JSON file!");
        } finally {
            try {
                if(is != null) {
                    is.close();
                }
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return returnJSONObject;
    }


}
