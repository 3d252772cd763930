package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import it.ixritia.doccapturesdk.models.input.DocCaptureLanguage;

/**
 * This class contains method and data structure used by the SDK to support xml resource overriding.
 * In normal execution the class is designed to set String (multi language)
 * and other resources optionally provided by the user of the SDK to apply customization.
 * The parsing of resources is done by a codification for the keys of the resources inside the resources list
 * described in the CustomString, CustomDrawable, CustomColor and CustomFont enums.
 *
 * @see CustomString
 * @see CustomDrawable
 * @see CustomColor
 * @see CustomFont
 */
public class CustomizerStandard {

    /**
     * Tag prepended to log messages from this class.
     */
    private static final String CLASS_NAME = "CustomizationHandlerXml - ";

    /**
     * This public method initialize the SDK using language chosen,
     * loading strings, drawables, colors and fonts from the resources.
     *
     * @param applicationContext SDK context
     * @param language           Chosen language
     */
    public static void setup(Context applicationContext, DocCaptureLanguage language) {
        String methodName = CLASS_NAME + "CustomizationHandlerXml - ";
        Log.d("INIT_LOG", "Strings initialization");
        initStrings(applicationContext, language);
        Log.d("INIT_LOG", "Drawables initialization");
        initDrawables(applicationContext);
        Log.d("INIT_LOG", "Colors initialization");
        initColors(applicationContext);
        Log.d("INIT_LOG", "Fonts initialization");
        initFonts(applicationContext);
    }

    /**
     * Private  method used internally to set local strings
     *
     * @param applicationContext SDK context
     * @param language           Chosen language
     */
    private static void initStrings(Context applicationContext, DocCaptureLanguage language) {
        String methodname = CLASS_NAME + "initStrings - ";
        // Only strings use the language-specific resources. Drawables, colours and fonts use the
        // application's default configuration.
        Resources res = CustomizerUtils.getResourcesForString(applicationContext, language);
        Log.i("INIT_LOG", "initTextStrings");
        // If res is null, the error is logged and every string keeps its previous value.
        if (res != null) {
            for (CustomString rs : CustomString.values()) {
                rs.setString(applicationContext, res);
            }
        } else {
            Log.e("INIT_LOG", methodname + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Private  method used internally to set default drawable
     *
     * @param applicationContext SDK context
     */
    private static void initDrawables(Context applicationContext) {
        String methodename = CLASS_NAME + "initDrawables - ";
        Resources res = applicationContext.getResources();
        Log.i("INIT_LOG", "initDrawables");
        // As with strings, null resources leave all drawables unchanged.
        if (res != null) {
            for (CustomDrawable rd : CustomDrawable.values()) {
                rd.setDrawableId(applicationContext, res);
            }
        } else {
            Log.e("INIT_LOG", methodename + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Private method used internally to initialize colors set for the sdk.
     *
     * @param applicationContext SDK context
     */
    private static void initColors(Context applicationContext) {
        String methodename = CLASS_NAME + "initColors - ";
        Resources res = applicationContext.getResources();
        // A null Resources leaves every colour at its previous value.
        if (res != null) {
            for (CustomColor rc : CustomColor.values()) {
                rc.setColor(applicationContext, res);
            }
        } else {
            Log.e("INIT_LOG", methodename + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Private method used internally to initialize fonts set for the sdk.
     *
     * @param applicationContext SDK context
     */
    private static void initFonts(Context applicationContext) {
        String methodename = CLASS_NAME + "initFonts - ";
        Resources res = applicationContext.getResources();
        // A null Resources leaves every font at its previous value.
        if (res != null) {
            for (CustomFont rf : CustomFont.values()) {
                rf.setTypeface(applicationContext, res);
            }
        } else {
            Log.e("INIT_LOG", methodename + "Error, applicationContext.getResources() is null!");
        }
    }
}
