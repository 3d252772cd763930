package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieLanguage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to customize SDK using a JSON file.
 *
 * @deprecated Use {@link CustomizerStandard} instead.
 */
@Deprecated
public class CustomizerLegacy {

    private static final String CLASS_NAME = "ConfigurationHandlerJson - ";
    /**
     * This is a top-level JSON key. It is applied only to animations whose own key is also
     * present, after their JSON asset loads.
     */
    private static final String CONFIG_JSON_KEY_FOR_IMAGES_ASSET_PATH = "animation_images_path";
    /**
     * Font values are resolved under this assets folder, e.g. "title.ttf" loads "fonts/title.ttf".
     */
    private static final String CONFIG_FONTS_DIR_PATH = "fonts/";
    private static final String CONFIG_JSON_KEY_FOR_STRINGS = "strings";
    private static final String CONFIG_JSON_KEY_FOR_TEXT = "text";
    /**
     * Each key is a top-level field of the config JSON, not nested under "text". Every key maps to
     * a distinct CustomColor, so the unordered HashMap iteration cannot make one key overwrite
     * another.
     */
    private static final HashMap<String, CustomColor> LEGACY_COLOR_NAMES = new HashMap<String, CustomColor>() {
        {
            put("text_color", CustomColor.TEXT);
            // Start page
            put("start_button_background_color", CustomColor.START_BUTTON_BACKGROUND);
            put("title_text_color", CustomColor.START_TITLE);
            put("subtitle_text_color", CustomColor.START_SUBTITLE);
            put("assisted_selfie_buttons_back_exit", CustomColor.BUTTONS_BACK_EXIT);
            // PhotoCountdown and PhotoAlignment page
            put("take_photo_title_ok", CustomColor.PHOTO_COUNTDOWN_TITLE);
            put("take_photo_subtitle_color", CustomColor.PHOTO_COUNTDOWN_COUNTER);
            put("take_photo_title_wait", CustomColor.PHOTO_ALIGNMENT_WARNINGS);
            // Internal Check View
            put("assisted_selfie_internal_check_modal_background", CustomColor.INTERNAL_CHECK_VIEW_MODAL_BACKGROUND_COLOR);
            put("assisted_selfie_internal_check_background", CustomColor.INTERNAL_CHECK_VIEW_BACKGROUND_COLOR);
            put("assisted_selfie_internal_check_title_color", CustomColor.INTERNAL_CHECK_VIEW_TITLE_COLOR);
            put("assisted_selfie_internal_check_subtitle_color", CustomColor.INTERNAL_CHECK_VIEW_SUBTITLE_COLOR);
            put("assisted_selfie_internal_check_button_reject_background", CustomColor.INTERNAL_CHECK_VIEW_BUTTON_REJECT_BACKGROUND);
            put("assisted_selfie_internal_check_button_reject_text_color", CustomColor.INTERNAL_CHECK_VIEW_BUTTON_REJECT_TEXT_COLOR);
            put("assisted_selfie_internal_check_buttons_back_exit", CustomColor.INTERNAL_CHECK_BUTTONS_BACK_EXIT);
            // Check View
            // -- Modal
            put("check_view_modal_background", CustomColor.CHECK_VIEW_MODAL_BACKGROUND_COLOR);
            put("check_view_background", CustomColor.CHECK_VIEW_BACKGROUND_COLOR);
            put("check_view_title_color", CustomColor.CHECK_VIEW_TITLE_COLOR);
            put("check_view_subtitle_color", CustomColor.CHECK_VIEW_SUBTITLE_COLOR);
            put("check_view_button_accept_background", CustomColor.CHECK_VIEW_BUTTON_ACCEPT_BACKGROUND);
            put("check_view_button_reject_background", CustomColor.CHECK_VIEW_BUTTON_REJECT_BACKGROUND);
            put("check_view_button_accept_text_color", CustomColor.CHECK_VIEW_BUTTON_ACCEPT_TEXT_COLOR);
            put("check_view_button_reject_text_color", CustomColor.CHECK_VIEW_BUTTON_REJECT_TEXT_COLOR);
            put("check_view_buttons_back_exit", CustomColor.CHECK_BUTTONS_BACK_EXIT);
            // Process data
            put("assisted_selfie_process_data_background", CustomColor.PROCESS_DATA_BACKGROUND);
            put("photozoom_background", CustomColor.PHOTO_ZOOM_BACKGROUND);
            put("photozoom_back_button", CustomColor.PHOTO_ZOOM_BACK_BUTTON);

        }
    };
    /**
     * Each key has two roles. initTextStrings passes it as the resource name, and setStrings reads
     * it from the "strings" object inside "text". Keys absent from this map are ignored in both
     * places.
     */
    private static final HashMap<String, CustomString> LEGACY_STRING_NAMES = new HashMap<String, CustomString>() {
        {
            // Common strings
            put("toast_message_vibrator_error", CustomString.TOAST_VIBRATOR_ERROR);
            put("main_exit_back_pressed_msg", CustomString.EXIT_DIALOG);
            put("main_exit_back_pressed_yes", CustomString.EXIT_DIALOG_OK);
            put("main_exit_back_pressed_no", CustomString.EXIT_DIALOG_CANCEL);
            // Start processing string
            put("loading_indicator_text", CustomString.START_PROCESSING_TEXT);
            // Start page strings
            put("start_flow_text", CustomString.START_TITLE);
            put("subtitle_text", CustomString.START_SUBTITLE);
            put("start_button_text", CustomString.START_BUTTON_TEXT);
            // PhotoCountdown and PhotoAlignment page
            // -- Seconds text
            put("custom_dialog_take_photo_second", CustomString.PHOTO_COUNTDOWN_COUNTER_SINGULAR);
            put("custom_dialog_take_photo_seconds", CustomString.PHOTO_COUNTDOWN_COUNTER_PLURAL);
            // -- Photo Shooted string
            put("custom_dialog_take_photo_shooted", CustomString.PHOTO_TAKEN);
            // -- Photo countdown string
            put("custom_dialog_take_photo_countdown_text", CustomString.PHOTO_COUNTDOWN_TITLE);
            put("face_not_aligned", CustomString.PHOTO_NOT_ALIGNED);
            put("too_far", CustomString.PHOTO_TOO_FAR);
            put("too_close", CustomString.PHOTO_TOO_CLOSE);
            // Main Activity - Alert no action timer strings
            put("alert_no_action_timer_title", CustomString.PHOTO_NO_ACTION_TIMER_TITLE);
            put("alert_no_action_timer_message", CustomString.PHOTO_NO_ACTION_TIMER_MSG);
            put("alert_no_action_timer_ok_button", CustomString.PHOTO_NO_ACTION_TIMER_OK);
            // Main Activity - Custom Dialog Instructions strings
            // -- Turn left
            put("main_activity_custom_dialog_instructions_turn_left_title", CustomString.LIVENESS_TITLE_TURN_LEFT);
            put("main_activity_custom_dialog_instructions_turn_left", CustomString.LIVENESS_SUBTITLE_TURN_LEFT);
            // -- Turn right
            put("main_activity_custom_dialog_instructions_turn_right_title", CustomString.LIVENESS_TITLE_TURN_RIGHT);
            put("main_activity_custom_dialog_instructions_turn_right", CustomString.LIVENESS_SUBTITLE_TURN_RIGHT);
            // -- Tilt left
            put("main_activity_custom_dialog_instructions_tilt_left_title", CustomString.LIVENESS_TITLE_TILT_LEFT);
            put("main_activity_custom_dialog_instructions_tilt_left", CustomString.LIVENESS_SUBTITLE_TILT_LEFT);
            // -- Tilt right
            put("main_activity_custom_dialog_instructions_tilt_right_title", CustomString.LIVENESS_TITLE_TILT_RIGHT);
            put("main_activity_custom_dialog_instructions_tilt_right", CustomString.LIVENESS_SUBTITLE_TILT_RIGHT);
            // -- Close eyes
            put("main_activity_custom_dialog_instructions_close_eyes_title", CustomString.LIVENESS_TITLE_CLOSE_EYES);
            put("main_activity_custom_dialog_instructions_close_eyes", CustomString.LIVENESS_SUBTITLE_CLOSE_EYES);
            // -- Smile
            put("main_activity_custom_dialog_instructions_smile_title", CustomString.LIVENESS_TITLE_SMILE);
            put("main_activity_custom_dialog_instructions_smile", CustomString.LIVENESS_SUBTITLE_SMILE);
            // Check view
            // -- Title and subtitle
            put("check_view_title_text", CustomString.CHECK_VIEW_TITLE);
            put("check_view_subtitle_text", CustomString.CHECK_VIEW_SUBTITLE);
            // -- Confirm and reject buttons
            put("check_view_button_accept_text", CustomString.CHECK_VIEW_BUTTON_CONFIRM);
            put("check_view_button_reject_text", CustomString.CHECK_VIEW_BUTTON_RETAKE);
            // Internal Check View
            put("assisted_selfie_internal_check_button_reject_text", CustomString.INTERNAL_CHECK_VIEW_BUTTON_RETAKE);
            // -- No face found
            put("assisted_selfie_internal_check_title_error_no_face", CustomString.TITLE_ERROR_NO_FACE_FOUND);
            put("assisted_selfie_internal_check_title_error_multiple_faces", CustomString.TITLE_ERROR_MULTIPLE_FACES);
            put("assisted_selfie_internal_check_title_error_face_not_aligned", CustomString.TITLE_ERROR_FACE_NOT_ALIGNED);
            put("assisted_selfie_internal_check_title_error_too_smiling_face", CustomString.TITLE_ERROR_TOO_SMILING);
            put("assisted_selfie_internal_check_title_error_eyes_zone_too_dark", CustomString.TITLE_ERROR_EYES_ZONE_TOO_DARK);
            put("assisted_selfie_internal_check_title_error_on_eyes", CustomString.TITLE_ERROR_ON_EYES);
            put("assisted_selfie_internal_check_title_error_on_face_landmark", CustomString.TITLE_ERROR_ON_FACE_LANDMARKS);
            put("assisted_selfie_internal_check_title_error_on_sunglasses_detection", CustomString.TITLE_ERROR_ON_SUNGLASSES_DETECTION);
            put("assisted_selfie_internal_check_subtitle_error_no_face", CustomString.SUBTITLE_ERROR_NO_FACE_FOUND);
            put("assisted_selfie_internal_check_subtitle_error_multiple_faces", CustomString.SUBTITLE_ERROR_MULTIPLE_FACES);
            put("assisted_selfie_internal_check_subtitle_error_face_not_aligned", CustomString.SUBTITLE_ERROR_FACE_NOT_ALIGNED);
            put("assisted_selfie_internal_check_subtitle_error_too_smiling_face", CustomString.SUBTITLE_ERROR_TOO_SMILING);
            put("assisted_selfie_internal_check_subtitle_error_eyes_zone_too_dark", CustomString.SUBTITLE_ERROR_EYES_ZONE_TOO_DARK);
            put("assisted_selfie_internal_check_subtitle_error_on_eyes", CustomString.SUBTITLE_ERROR_ON_EYES);
            put("assisted_selfie_internal_check_subtitle_error_on_face_landmark", CustomString.SUBTITLE_ERROR_ON_FACE_LANDMARKS);
            put("assisted_selfie_internal_check_subtitle_error_on_sunglasses_detection", CustomString.SUBTITLE_ERROR_ON_SUNGLASSES_DETECTION);
        }
    };
    /**
     * The keys are passed to setDrawableId as names. The JSON config never overrides drawables;
     * they come only from resources.
     */
    private static final HashMap<String, CustomDrawable> LEGACY_DRAWABLE_NAMES = new HashMap<String, CustomDrawable>() {
        {
            // Icons
            put("assisted_selfie_eye",CustomDrawable.LIVENESS_BLINK);
            put("assisted_selfie_left",CustomDrawable.LIVENESS_TURN_LEFT);
            put("assisted_selfie_right",CustomDrawable.LIVENESS_TURN_RIGHT);
            put("assisted_selfie_smile",CustomDrawable.LIVENESS_SMILE);
            put("assisted_selfie_tilt_left",CustomDrawable.LIVENESS_TILT_LEFT);
            put("assisted_selfie_tilt_right",CustomDrawable.LIVENESS_TILT_RIGHT);

            // Buttons
            put("assisted_selfie_top_button_exit",CustomDrawable.EXIT_BUTTON);
            put("assisted_selfie_top_button_back",CustomDrawable.BACK_BUTTON);
        }
    };
    /**
     * Each key is a top-level JSON field whose string value is passed to setJsonObject together
     * with the AssetManager.
     */
    private static final HashMap<String, CustomAnimation> LEGACY_ANIMATION_NAMES = new HashMap<String, CustomAnimation>() {
        {
            put("processing_animation", CustomAnimation.LIVENESS_PROCESSING);
            put("close_eyes_animation", CustomAnimation.LIVENESS_BLINK);
            put("turn_left_animation", CustomAnimation.LIVENESS_TURN_LEFT);
            put("turn_right_animation", CustomAnimation.LIVENESS_TURN_RIGHT);
            put("smile_animation", CustomAnimation.LIVENESS_SMILE);
            put("tilt_left_animation", CustomAnimation.LIVENESS_TILT_LEFT);
            put("tilt_right_animation", CustomAnimation.LIVENESS_TILT_RIGHT);
        }
    };
    /**
     * Each key is a top-level JSON field holding a file name under "fonts/". An empty string
     * selects Typeface.DEFAULT.
     */
    private static final HashMap<String, CustomFont> LEGACY_FONT_NAMES = new HashMap<String, CustomFont>() {
        {
            put("font", CustomFont.PRIMARY);
            put("font_title", CustomFont.TITLE);
            put("font_subtitle", CustomFont.SUBTITLE);
        }
    };

    /**
     * Method use to inject strings, drawables and json info. If
     * jsonString parameter is not null, it's used as configuration
     * for colors, text, animations and fonts.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param language is the input language given from the caller.
     * @param jsonString is the string of the json in input.
     * @throws AssistedSelfieException in case of invalid json or error
     */
    public static void setup(final Context applicationContext, AssistedSelfieLanguage language, String jsonString) throws AssistedSelfieException {
        String classMethod = CLASS_NAME + "ConfigurationHandlerJson" + " - ";
        Log.d("INIT_LOG", "Strings initialization");
        // Resource defaults must be loaded before parseJson. JSON strings then overwrite them, and
        // reversing the order would let resource text replace the JSON values.
        CustomizerLegacy.initTextStrings(applicationContext, language);
        Log.d("INIT_LOG", "Drawables initialization");
        CustomizerLegacy.initDrawables(applicationContext);
        Log.d("INIT_LOG", "JSON parsing");
        // A null jsonString keeps the resource defaults. Invalid JSON throws after strings and
        // drawables are already set, and those stay set.
        CustomizerLegacy.parseJson(applicationContext, jsonString);
    }

    /**
     * Method used to initialize the json parameter for text.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param language is the input language given from the caller.
     */
    private static void initTextStrings(final Context applicationContext, AssistedSelfieLanguage language){
        String classMethod = CLASS_NAME + "initText" + " - ";
        // If this is null, strings are left as they were. The error is only logged; the method
        // does not throw.
        Resources resources = CustomizerUtils.getResourcesForString(applicationContext, language);
        Log.i("INIT_LOG", "initTextStrings");
        if( resources != null ) {
            for(Map.Entry<String, CustomString> entry: LEGACY_STRING_NAMES.entrySet()) {
                // Each constant is given its legacy key, not its own enum name.
                entry.getValue().setString(applicationContext, resources, entry.getKey());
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
            for (Map.Entry<String, CustomDrawable> entry : LEGACY_DRAWABLE_NAMES.entrySet()) {
                entry.getValue().setDrawableId(applicationContext, resources, entry.getKey());
            }
        }
        else{
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Method used to parse the json in input and prepare resources or use standard resources.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param jsonString is the string of the json in input.
     * @throws AssistedSelfieException in case of invalid json or error
     */
    private static void parseJson(final Context applicationContext, String jsonString) throws AssistedSelfieException {
        String tag = "INIT_LOG";
        String classMethod = CLASS_NAME + "parseJsonParameters - ";
        try {
            // Only null skips the JSON step. An empty string reaches new JSONObject and throws
            // JSONException, which surfaces as ERROR_INVALID_JSON_OBJECT.
            if (jsonString == null) {
                Log.d(tag, classMethod + "Config file not provided. Using default Icons, Text and FontType");
            } else {
                Log.d(tag, classMethod + "Config file provided. Replacing default Icons, Text and FontType");
                JSONObject jsonObject = new JSONObject(jsonString);
                // Colors have no "customize" gate and are applied as soon as the root parses. If a
                // later step fails, they remain changed.
                parseColorConfiguration(jsonObject);
                // Text is applied only for a shape like
                // {"text":{"customize":true,"strings":{"start_button_text":"Go"}}}. If "text" is
                // not an object, or "customize" is not a boolean or "true"/"false", JSONException
                // aborts the whole parse.
                if (jsonObject.has(CONFIG_JSON_KEY_FOR_TEXT) &&
                        jsonObject.getJSONObject(CONFIG_JSON_KEY_FOR_TEXT).has("customize") &&
                        jsonObject.getJSONObject(CONFIG_JSON_KEY_FOR_TEXT).getBoolean("customize")
                   ) {
                    parseTextConfiguration(jsonObject.getJSONObject(CONFIG_JSON_KEY_FOR_TEXT));
                }
                // Animations and fonts are read from the root regardless of the text "customize"
                // flag.
                setAnimations(applicationContext, jsonObject);
                setFonts(applicationContext, jsonObject);
            }
        }
        catch (JSONException e){
            // Any JSONException not handled per key ends up here. The message includes the full
            // input JSON.
            Log.e(tag, classMethod + "Invalid config json in input: jsonString is: " + jsonString);
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_JSON_OBJECT, "Invalid config json in input: jsonString is: " + jsonString);
        }
    }

    /**
     * Method used to parse the json text.
     *
     * @param jsonObject is the json object containing the text data.
     * @throws JSONException in case some array or field is not found.
     */
    private static void parseTextConfiguration(JSONObject jsonObject) throws JSONException{
        // A "strings" value that is not an object throws JSONException, which is caught in
        // parseJson.
        if (jsonObject.has(CONFIG_JSON_KEY_FOR_STRINGS)){
            setStrings(jsonObject.getJSONObject(CONFIG_JSON_KEY_FOR_STRINGS));
        }
    }

    /**
     * Method used to set strings.
     *
     * @param jsonObject is the json object for the strings.
     */
    private static void setStrings(JSONObject jsonObject){
        // Only mapped keys are read. A mapped key missing from the JSON keeps its resource value.
        for(Map.Entry<String, CustomString> entry: LEGACY_STRING_NAMES.entrySet()) {
            setCustomStrings(jsonObject, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Method used to set the custom strings
     *
     * @param jsonObject is the json object for the strings.
     * @param key is the key for the string.
     * @param customString is the object containing the string.
     */
    private static void setCustomStrings(JSONObject jsonObject, String key, CustomString customString){
        if (jsonObject.has(key)){
            try {
                // A failure on one key is logged and skipped, so the remaining strings are still
                // applied.
                customString.setString(jsonObject.getString(key));
            } catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }
        }
    }

    /**
     * Method used to parse the json colors.
     *
     * @param jsonObject is the json object containing the colors data.
     */
    private static void parseColorConfiguration(JSONObject jsonObject){
        setColors(jsonObject);
    }

    /**
     * Method used to set colors in a HashMap.
     *
     * @param jsonObject is the json object for the colors.
     */
    private static void setColors(JSONObject jsonObject){
        for(Map.Entry<String, CustomColor> entry: LEGACY_COLOR_NAMES.entrySet()) {
            setCustomColor(jsonObject, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Method used to set a color in a HashMap.
     *
     * @param jsonObject is the json object for the color.
     * @param key is the color key.
     * @param customColor is the object containing the color.
     */
    private static void setCustomColor(JSONObject jsonObject, String key, CustomColor customColor){
        if (jsonObject.has(key)){
            try {
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a name such as "red". For
                // example, "#80FF0000" is red at alpha 0x80. An unparseable value throws
                // IllegalArgumentException and leaves this color unchanged.
                customColor.setColor(Color.parseColor(jsonObject.getString(key)));
            }
            catch (IllegalArgumentException e) {
                Log.d("INIT_LOG", "Unknown color for key: " + key);
            }
            catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }
        }
    }

    /**
     * Method used to prepare the animation resources.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param jsonObject is the json containing the configuration data.
     */
    private static void setAnimations(Context applicationContext, JSONObject jsonObject){
        String classMethod = CLASS_NAME + "setAnimations" + " - ";
        AssetManager assets = applicationContext.getAssets();
        Log.i("INIT_LOG", "setAnimations");
        if( assets!= null ) {
            for(Map.Entry<String, CustomAnimation> entry: LEGACY_ANIMATION_NAMES.entrySet()) {
                setCustomAnimation( assets, jsonObject, entry.getKey(), entry.getValue());
            }
        }
        else{
            Log.e("INIT_LOG", classMethod + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Method used to set a custom animation
     *
     * @param assets is the assets manager.
     * @param jsonObject is the json object for the animations.
     * @param key is the key for the animation.
     * @param customAnimation is the object containing the animation.
     */
    private static void setCustomAnimation(AssetManager assets, JSONObject jsonObject, String key, CustomAnimation customAnimation){
        if (jsonObject.has(key)){
            try {
                // If this throws IllegalArgumentException, setAssetPath below is skipped for this
                // animation only. The loop in setAnimations continues with the others.
                customAnimation.setJsonObject(assets, jsonObject.getString(key));
                // The shared image path is re-read for every configured animation. Animations
                // without their own key never receive it.
                if (jsonObject.has(CONFIG_JSON_KEY_FOR_IMAGES_ASSET_PATH)){
                    customAnimation.setAssetPath(jsonObject.getString(CONFIG_JSON_KEY_FOR_IMAGES_ASSET_PATH));
                }
            }
            catch (IllegalArgumentException e) {
                Log.d("INIT_LOG", "Unknown animation for key: " + key);
            }
            catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }
        }
    }

    /**
     * Method used to set the fonts.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param jsonObject is the json object containing the fonts.
     */
    private static void setFonts(Context applicationContext, JSONObject jsonObject){
        // Each font key maps to a distinct CustomFont. Keys absent from the JSON leave that font
        // untouched.
        for(Map.Entry<String, CustomFont> entry: LEGACY_FONT_NAMES.entrySet()) {
            setCustomFont( applicationContext, jsonObject, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Method used to set a custom font
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param jsonObject is the json object for the fonts.
     * @param key is the key for the font.
     * @param customFont is the object containing the font.
     */
    private static void setCustomFont(Context applicationContext, JSONObject jsonObject, String key, CustomFont customFont){
        if (jsonObject.has(key)) {
            try {
                // A font file that cannot be loaded throws a runtime exception, which is caught
                // below so the font keeps its default.
                customFont.setTypeface(getTypeFaceIfIsPresent(applicationContext, jsonObject.getString(key)));
            }
            catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }
            catch (RuntimeException e) {
                Log.e("INIT_LOG", "Unable to load font for key: " + key + ". Using default!");
            }
        }
    }

    /**
     * Method use to get a Typeface from an asset path. If the path is empty, this method
     * returns the default typeface, otherwise it runs a createFromAsset() on the fonts folder.
     *
     * @param applicationContext is the application context, used to get internal application resources.
     * @param assetPath is the path of the asset containing the font.
     * @return the typeface loaded from the assets, or the default typeface for an empty path
     */
    private static Typeface getTypeFaceIfIsPresent(Context applicationContext, String assetPath) {
        Typeface fontTypeface;
        String classMethod = CLASS_NAME + "getTypeFaceIfIsPresent" + " - ";
        String tag = "CONFIG_UTILS_LOG";
        // An empty value means the default typeface. It is not treated as a missing file.
        if (assetPath.equals("")) {
            fontTypeface = Typeface.DEFAULT;
            Log.i(tag, classMethod + "No custom font provided. Using default!");
        } else {
            if (assetPath != null) {
                // The value is always prefixed with the fonts folder, e.g. "sub/a.ttf" loads
                // "fonts/sub/a.ttf".
                fontTypeface = Typeface.createFromAsset(applicationContext.getAssets(), CONFIG_FONTS_DIR_PATH + assetPath);
            } else {
                fontTypeface = null;
                Log.e(tag, classMethod + "Error on load custom font. Key " + assetPath + " not found!");
            }
        }
        return fontTypeface;
    }
}
