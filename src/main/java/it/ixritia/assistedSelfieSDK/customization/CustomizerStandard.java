package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieLanguage;

/**
 * Class used to customize SDK using a normal resource
 * pack or just changing the resource names.
 */
public class CustomizerStandard {

    private static final String CLASS_NAME = "CustomizationHandlerXml - ";

    /**
     * Method use to inject strings, drawables, colors, animations and fonts.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param language is the input language given from the caller.
     * @param animationsAssetPath is the path relative to asset folder, for images used in animations.
     */
    public static void setup(final Context applicationContext, AssistedSelfieLanguage language, String animationsAssetPath) {
        String classMethod = CLASS_NAME + "CustomizationHandlerXml" + " - ";
        Log.d("INIT_LOG", "Strings initialization");
        // The five steps are independent of each other. Each one walks every enum constant, unlike
        // the legacy customizer, which covers only the names in its maps. No step throws on a null
        // Resources or AssetManager; it logs and skips.
        CustomizerStandard.initStrings(applicationContext, language);
        Log.d("INIT_LOG", "Drawables initialization");
        CustomizerStandard.initDrawables(applicationContext);
        Log.d("INIT_LOG", "Colors initialization");
        CustomizerStandard.initColors(applicationContext);
        Log.d("INIT_LOG", "Animations initialization");
        CustomizerStandard.initAnimations(applicationContext, animationsAssetPath);
        Log.d("INIT_LOG", "Fonts initialization");
        CustomizerStandard.initFonts(applicationContext);
    }

    /**
     * Method used to initialize the strings.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param language is the input language given from the caller.
     */
    private static void initStrings(final Context applicationContext, AssistedSelfieLanguage language) {
        String classMethod = CLASS_NAME + "initStrings" + " - ";
        // Language-specific resources are used for strings only. Drawables, colors and fonts use
        // the context's default Resources.
        Resources resources = CustomizerUtils.getResourcesForString(applicationContext, language);
        Log.i("INIT_LOG", "initTextStrings");
        if( resources != null ) {
            // No key is passed here, so each constant is resolved by the setString overload that
            // takes only the context and Resources.
            for (CustomString customString : CustomString.values()) {
                customString.setString(applicationContext, resources);
            }
        }
        else{
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Method used to initialize the drawables.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     */
    private static void initDrawables(final Context applicationContext){
        String classMethod = CLASS_NAME + "initDrawables" + " - ";
        Resources resources = applicationContext.getResources();
        Log.i("INIT_LOG", "initDrawables");
        if( resources!= null ) {
            for (CustomDrawable customDrawable : CustomDrawable.values()) {
                customDrawable.setDrawableId(applicationContext, resources);
            }
        }
        else{
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Method used to prepare the color resources.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     */
    private static void initColors(final Context applicationContext){
        String classMethod = CLASS_NAME + "initColors" + " - ";
        Resources resources = applicationContext.getResources();
        if( resources != null ) {
            for (CustomColor customColor : CustomColor.values()) {
                customColor.setColor(applicationContext, resources);
            }
        }
        else{
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Method used to prepare the animation resources.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param animationsAssetPath is the path containing the animation images.
     */
    private static void initAnimations(final Context applicationContext, String animationsAssetPath) {
        String classMethod = CLASS_NAME + "initAnimations" + " - ";
        AssetManager assetManager = applicationContext.getAssets();
        if (assetManager != null) {
            for (CustomAnimation customAnimation : CustomAnimation.values()) {
                // Animations are loaded for every constant whether or not an image path is given.
                customAnimation.setJsonObject(assetManager);
                // A null path means setAssetPath is not called, so each animation keeps the asset
                // path it already had.
                if (animationsAssetPath != null) {
                    customAnimation.setAssetPath(animationsAssetPath);
                }
            }
        } else {
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getAssets() is null!");
        }
    }

    /**
     * Method used to prepare the font resources.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     */
    private static void initFonts(final Context applicationContext) {
        String classMethod = CLASS_NAME + "initFonts" + " - ";
        Resources resources = applicationContext.getResources();
        if (resources != null) {
            for(CustomFont customFont: CustomFont.values()) {
                customFont.setTypeface(applicationContext, resources);
            }
        } else {
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getResources() is null!");
        }
    }

}
