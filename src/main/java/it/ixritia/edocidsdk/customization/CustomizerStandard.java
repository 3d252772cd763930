/*
 * Loads every customization enum value from the app's Android resources, with no JSON config.
 * setup runs strings for the chosen language, then drawables, colors, fonts, dimensions and
 * finally animations. Each step walks all values of its enum and lets each value load itself from
 * the Resources; when Resources is null, that group is skipped and only an error is logged.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import it.ixritia.edocidsdk.models.input.EDocIDLanguage;

/**
 * Uses the strings.xml/drawables.xml... to customize GUI, style, structure and animations.
 */
public class CustomizerStandard {

    private static void initStrings(Context context, EDocIDLanguage language) {

        //context contains the Context of the application
        String TAG = "CustomizationHandlerXml" + " - " + "initStrings" + " - ";
        Resources applicationContext;
        // Unlike the other groups, strings use Resources chosen for the requested language.
        applicationContext = CustomizerUtils.getResourcesForString(context, language);


        Log.i("INIT_LOG", "initTextStrings");

        if (applicationContext != null) {

            CustomString[] cs = CustomString.values();
            for (CustomString c : cs) {
                // No name is passed, so each CustomString looks itself up by its own resource
                // name.
                c.setString(context, applicationContext);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }

    }

    private static void initDimensions(Context context) {
        //context contains the Context of the application
        String TAG = "CustomizationHandlerXml" + " - " + "initDimension" + " - ";
        Resources applicationContext;
        applicationContext = context.getResources();

        if (applicationContext != null) {

            CustomDimension[] cs = CustomDimension.values();
            for (CustomDimension c : cs) {
                c.setDimension(context, applicationContext);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }

    }


    private static void initDrawables(Context context) {
        //context contains the Context of the application
        String TAG = "CustomizationHandlerXml" + " - " + "initDrawables" + " - ";
        Resources applicationContext;
        applicationContext = context.getResources();

        Log.i("INIT_LOG", "initDrawables");

        if (applicationContext != null) {

            CustomDrawable[] cd = CustomDrawable.values();
            for (CustomDrawable c : cd) {
                c.setDrawableId(context, applicationContext);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }

    }

    private static void initFonts(Context context) {
        //context contains the Context of the application
        String TAG = "CustomizationHandlerXml" + " - " + "initFonts" + " - ";
        Resources applicationContext;
        applicationContext = context.getResources();


        if (applicationContext != null) {
            CustomFont[] cs = CustomFont.values();
            for (CustomFont c : cs) {
                c.setTypeface(context, applicationContext);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }

    }

    /**
     * Entry point; none of the steps reads a value set by another, and a null assetPath leaves
     * each animation's asset path unchanged.
     */
    public static void setup(Context context, EDocIDLanguage language, String assetPath) {
        String TAG = "CustomizationHandlerXml" + " - " + "CustomizationHandlerXml" + " - ";

        Log.d("INIT_LOG", "Strings initialization");
        initStrings(context, language);

        Log.d("INIT_LOG", "Drawables initialization");
        initDrawables(context);

        Log.d("INIT_LOG", "Colors initialization");
        initColors(context);

        Log.d("INIT_LOG", "Fonts initialization");
        initFonts(context);

        Log.d("INIT_LOG", "Dimension initialization");
        initDimensions(context);

        Log.d("INIT_LOG", "Animation initialization");
        initAnimations(context, assetPath);
    }

    private static void initAnimations(Context context, String assetPath) {
        String TAG = "CustomizationHandlerXml" + " - " + "initAnimation" + " - ";

        Log.i("INIT_LOG", "initAnimation");

        CustomAnimation[] anims = CustomAnimation.values();

        // Only the two NFC animations get their JSON reloaded here, matched by resource name;
        // every animation still receives assetPath when it is non-null.
        for (CustomAnimation anim : anims) {
            if (anim.getResourceName().equals("edocid_nfc_reading_animation.json")) {
                anim.setJSON(context, "edocid_nfc_reading_animation.json");
            } else if (anim.getResourceName().equals("edocid_nfc_waiting_animation.json")) {
                anim.setJSON(context, "edocid_nfc_waiting_animation.json");
            }

            if (assetPath != null)
                anim.setAssetPath(assetPath);
        }

    }

    /**
     * Sets every CustomColor from resources; skipped with a logged error when Resources is null.
     */
    private static void initColors(Context context) {
        //context contains the Context of the application
        String TAG = "CustomizationHandlerXml" + " - " + "initColors" + " - ";
        Resources applicationContext;
        applicationContext = context.getResources();

        if (applicationContext != null) {
            CustomColor[] cc = CustomColor.values();
            for (CustomColor c : cc) {
                c.setColor(context, applicationContext);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }

    }
}
