/*
 * Maps the SDK's older resource and JSON key names onto the CustomColor, CustomFont, CustomString
 * and CustomDrawable values, and applies them when the SDK starts. setup runs three steps in a
 * fixed order: strings from the language-specific resources, then drawables from the app
 * resources, then overrides from an optional JSON string. Because the JSON step runs last, any
 * value it supplies replaces the resource default set just before. Each step walks one of the
 * static name tables, so a key that is not in a table is ignored, whether it comes from resources
 * or from JSON. A malformed JSON document, or a section that is not an object, ends in a
 * DocCaptureException. A bad value for a single key is only logged and skipped.
 */
package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.input.DocCaptureLanguage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains method and data structure used by the SDK to support resource overriding using JSON files.
 * In normal execution the class is designed to parse the file,
 * and set resources both for Strings (multi language)
 * and other resources used for customisation.
 */
@Deprecated
public class CustomizerLegacy {

    /**
     * Prefix for the method names built inside each method, which are put in front of log
     * messages.
     */
    private static final String CLASS_NAME = "ConfigurationHandlerJson - ";

    /**
     * Top-level JSON section for colors. Its four sub-objects below are each matched against the
     * whole color table, so a key may appear in any of them.
     */
    private static final String CONFIG_JSON_KEY_FOR_COLORS = "colors";
    private static final String CONFIG_JSON_KEY_FOR_COLORS_TEXT = "text";
    private static final String CONFIG_JSON_KEY_FOR_COLORS_BUTTONS_TEXT = "buttons_text";
    private static final String CONFIG_JSON_KEY_FOR_COLORS_ACTIVITY = "activity";
    private static final String CONFIG_JSON_KEY_FOR_COLORS_ACTIVITY_ELEMENTS = "activity_elements";

    /**
     * Sub-object of the top-level "text" section that holds the string overrides. The top-level
     * "text" key and the "text" color sub-key share the same literal but are read from different
     * objects.
     */
    private static final String CONFIG_JSON_KEY_FOR_STRINGS = "strings";
    private static final String CONFIG_JSON_KEY_FOR_TEXT = "text";

    /**
     * Legacy color name to CustomColor. The same names are the JSON keys looked up in every color
     * sub-object. Several names may not map to distinct targets, and lookups only go from name to
     * value.
     */
    private static final HashMap<String, CustomColor> LEGACY_COLOR_NAMES = new HashMap<String, CustomColor>() {
        {
            put("doc_capture_text_color", CustomColor.TEXT);

            put("doc_capture_main_doc_choose", CustomColor.SELECTION_BACKGROUND);
            put("doc_choose_confirm_button_background_color", CustomColor.SELECTION_BUTTON_ACCEPT);
            put("doc_choose_confirm_button_text_color", CustomColor.SELECTION_BUTTON_ACCEPT_TEXT);

            put("doc_capture_instructions", CustomColor.INSTRUCTIONS_BACKGROUND);
            put("doc_instructions_confirm_button_background_color", CustomColor.INSTRUCTIONS_BUTTON_ACCEPT);
            put("doc_instructions_confirm_button_text_color", CustomColor.INSTRUCTIONS_BUTTON_ACCEPT_TEXT);
            put("doc_capture_instructions_back_exit_color", CustomColor.INSTRUCTIONS_BUTTONS_BACK_EXIT);

            put("doc_capture_camera_tv_instructions", CustomColor.CAMERA_TITLE);
            put("doc_capture_camera_tv_subtitle", CustomColor.CAMERA_SUBTITLE);
            put("doc_capture_camera_take_photo_button", CustomColor.CAMERA_BUTTON_SHUTTER);
            put("doc_capture_camera_back_exit_color", CustomColor.CAMERA_BUTTONS_BACK_EXIT);

            put("doc_capture_image_check", CustomColor.CHECK_BACKGROUND);
            put("doc_image_check_confirm_button_background_color", CustomColor.CHECK_BUTTON_ACCEPT);
            put("doc_image_check_discard_button_background_color", CustomColor.CHECK_BUTTON_REJECT);
            put("doc_capture_image_check_modal_background_color", CustomColor.CHECK_MODAL_BACKGROUND);
            put("doc_image_check_modal_title", CustomColor.CHECK_MODAL_TITLE);
            put("doc_image_check_modal_subtitle", CustomColor.CHECK_MODAL_SUBTITLE);
            put("doc_capture_image_check_back_exit_color", CustomColor.CHECK_BUTTONS_BACK_EXIT);
            put("doc_image_check_confirm_button_text_color", CustomColor.CHECK_BUTTON_ACCEPT_TEXT);
            put("doc_image_check_discard_button_text_color", CustomColor.CHECK_BUTTON_REJECT_TEXT);
            put("doc_image_check_rotate_button_yes_background_color", CustomColor.CHECK_BUTTON_ROTATE_YES);
            put("doc_image_check_rotate_button_no_background_color", CustomColor.CHECK_BUTTON_ROTATE_NO);
            put("doc_image_check_rotate_image_button_yes_text_color", CustomColor.CHECK_BUTTON_ROTATE_TEXT_YES);
            put("doc_image_check_rotate_image_button_no_text_color", CustomColor.CHECK_BUTTON_ROTATE_TEXT_NO);
            put("doc_image_check_modal_rotate_title", CustomColor.CHECK_MODAL_ROTATE_TITLE);
            put("doc_image_check_modal_rotate_subtitle", CustomColor.CHECK_MODAL_ROTATE_SUBTITLE);

            put("doc_capture_photozoom_back_button", CustomColor.PHOTO_ZOOM_BACK_BUTTON);
            put("doc_capture_photozoom_background", CustomColor.PHOTO_ZOOM_BACKGROUND);
        }

    };

    /**
     * Top-level JSON keys whose string values name font files under the assets "fonts/" folder,
     * for example "font": "title.ttf".
     */
    private static final HashMap<String, CustomFont> LEGACY_FONT_NAMES = new HashMap<String, CustomFont>() {{
        put("font", CustomFont.PRIMARY);
        put("font_title", CustomFont.TITLE);
        put("font_subtitle", CustomFont.SUBTITLE);
    }};

    /**
     * Legacy string name to CustomString. It is used twice: as resource names when loading the
     * language defaults, and as keys inside "text" → "strings" when applying JSON overrides.
     */
    private static final HashMap<String, CustomString> LEGACY_STRING_NAMES = new HashMap<String, CustomString>(){{
        put("doc_capture_doc_choose_title", CustomString.SELECTION_TITLE);
        put("doc_capture_doc_choose_cie", CustomString.SELECTION_ELECTRONIC_ID);
        put("doc_capture_doc_choose_ci", CustomString.SELECTION_PAPER_ID);
        put("doc_capture_doc_choose_passport", CustomString.SELECTION_PASSPORT);
        put("doc_capture_doc_choose_dl", CustomString.SELECTION_DRIVING_LICENCE);
        put("doc_capture_doc_choose_hic", CustomString.SELECTION_HEALTH_INSURANCE);
        put("doc_capture_doc_choose_rp", CustomString.SELECTION_RESIDENCE_PERMIT);
        put("doc_capture_doc_choose_confirm_button", CustomString.SELECTION_BUTTON_ACCEPT);
        put("doc_capture_doc_choose_dialog_exit_message", CustomString.EXIT_DIALOG);
        put("doc_capture_doc_choose_dialog_exit_ok", CustomString.EXIT_DIALOG_OK);
        put("doc_capture_doc_choose_dialog_exit_cancel", CustomString.EXIT_DIALOG_CANCEL);
        put("doc_capture_doc_choose_dialog_connection_unreachable", CustomString.DIALOG_CONNECTION);
        put("doc_capture_doc_choose_dialog_connection_unreachable_exit_ok", CustomString.DIALOG_CONNECTION_OK);
        put("doc_capture_doc_choose_dialog_connection_unreachable_exit_cancel", CustomString.DIALOG_CONNECTION_CANCEL);

        put("doc_capture_instructions_title_electronic_id_card_front", CustomString.CAMERA_TITLE_ELECTRONIC_ID_FRONT);
        put("doc_capture_instructions_title_driving_license_front", CustomString.CAMERA_TITLE_DRIVING_LICENCE_FRONT);
        put("doc_capture_instructions_title_health_insurance_card_front", CustomString.CAMERA_TITLE_HEALTH_INSURANCE_FRONT);
        put("doc_capture_instructions_title_residence_permit_card_front", CustomString.CAMERA_TITLE_RESIDENCE_PERMIT_FRONT);
        put("doc_capture_instructions_title_electronic_id_card_back", CustomString.CAMERA_TITLE_ELECTRONIC_ID_BACK);
        put("doc_capture_instructions_title_driving_license_back", CustomString.CAMERA_TITLE_DRIVING_LICENCE_BACK);
        put("doc_capture_instructions_title_health_insurance_card_back", CustomString.CAMERA_TITLE_HEALTH_INSURANCE_BACK);
        put("doc_capture_instructions_title_residence_permit_card_back", CustomString.CAMERA_TITLE_RESIDENCE_PERMIT_BACK);

        put("doc_capture_instructions_title_paper_id_inside", CustomString.CAMERA_TITLE_PAPER_ID_INTERNAL);
        put("doc_capture_instructions_title_passport_inside", CustomString.CAMERA_TITLE_PASSPORT_INTERNAL);
        put("doc_capture_instructions_title_paper_id_cover", CustomString.CAMERA_TITLE_PAPER_ID_COVER);
        put("doc_capture_instructions_title_passport_cover", CustomString.CAMERA_TITLE_PASSPORT_COVER);

        put("doc_capture_instructions_subtitle_electronic_id_card_front", CustomString.CAMERA_SUBTITLE_ELECTRONIC_ID_FRONT);
        put("doc_capture_instructions_subtitle_driving_license_front", CustomString.CAMERA_SUBTITLE_DRIVING_LICENCE_FRONT);
        put("doc_capture_instructions_subtitle_health_insurance_card_front", CustomString.CAMERA_SUBTITLE_HEALTH_INSURANCE_FRONT);
        put("doc_capture_instructions_subtitle_residence_permit_card_front", CustomString.CAMERA_SUBTITLE_RESIDENCE_PERMIT_FRONT);
        put("doc_capture_instructions_subtitle_electronic_id_card_back", CustomString.CAMERA_SUBTITLE_ELECTRONIC_ID_BACK);
        put("doc_capture_instructions_subtitle_driving_license_back", CustomString.CAMERA_SUBTITLE_DRIVING_LICENCE_BACK);
        put("doc_capture_instructions_subtitle_health_insurance_card_back", CustomString.CAMERA_SUBTITLE_HEALTH_INSURANCE_BACK);
        put("doc_capture_instructions_subtitle_residence_permit_card_back", CustomString.CAMERA_SUBTITLE_RESIDENCE_PERMIT_BACK);

        put("doc_capture_instructions_subtitle_paper_id_inside", CustomString.CAMERA_SUBTITLE_PAPER_ID_INTERNAL);
        put("doc_capture_instructions_subtitle_passport_inside", CustomString.CAMERA_SUBTITLE_PASSPORT_INTERNAL);
        put("doc_capture_instructions_subtitle_paper_id_cover", CustomString.CAMERA_SUBTITLE_PAPER_ID_COVER);
        put("doc_capture_instructions_subtitle_passport_cover", CustomString.CAMERA_SUBTITLE_PASSPORT_COVER);

        put("doc_capture_instructions_button_confirm_text", CustomString.INSTRUCTIONS_BUTTON_ACCEPT);

        put("doc_capture_check_image_title", CustomString.CHECK_TITLE);
        put("doc_capture_check_image_subtitle", CustomString.CHECK_SUBTITLE);
        put("doc_capture_check_image_button_confirm_text", CustomString.CHECK_BUTTON_ACCEPT);
        put("doc_capture_check_image_button_discard_text", CustomString.CHECK_BUTTON_REJECT);
        put("doc_capture_check_button_rotate_image_yes", CustomString.CHECK_BUTTON_ROTATE_IMAGE_YES);
        put("doc_capture_check_button_rotate_image_no", CustomString.CHECK_BUTTON_ROTATE_IMAGE_NO);
        put("doc_capture_check_image_rotate_title", CustomString.CHECK_ROTATE_TITLE);
        put("doc_capture_check_image_rotate_subtitle", CustomString.CHECK_ROTATE_SUBTITLE);

        put("doc_capture_camera_progressbar_text", CustomString.CAMERA_PROGRESSBAR_TEXT);
    }};

    /**
     * Legacy drawable resource names to CustomDrawable. These come only from resources; parseJson
     * never reads drawables.
     */
    private static final HashMap<String, CustomDrawable> LEGACY_DRAWABLE_NAMES = new  HashMap<String, CustomDrawable>() {{
        put("doc_capture_exit_button", CustomDrawable.BUTTON_EXIT);
        put("doc_capture_back_button", CustomDrawable.BUTTON_BACK);
        put("doc_capture_cie_front", CustomDrawable.INSTRUCTIONS_ELECTRONIC_ID_FRONT);
        put("doc_capture_cie_back", CustomDrawable.INSTRUCTIONS_ELECTRONIC_ID_BACK);
        put("doc_capture_ci_inside", CustomDrawable.INSTRUCTIONS_PAPER_ID_INSIDE);
        put("doc_capture_ci_cover", CustomDrawable.INSTRUCTIONS_PAPER_ID_COVER);
        put("doc_capture_driving_licence_front", CustomDrawable.INSTRUCTIONS_DRIVING_LICENCE_CARD_FRONT);
        put("doc_capture_driving_licence_back", CustomDrawable.INSTRUCTIONS_DRIVING_LICENCE_CARD_BACK);
        put("doc_capture_hi_front", CustomDrawable.INSTRUCTIONS_HEALTH_INSURANCE_CARD_FRONT);
        put("doc_capture_hi_back", CustomDrawable.INSTRUCTIONS_HEALTH_INSURANCE_CARD_BACK);
        put("doc_capture_passport_inside", CustomDrawable.INSTRUCTIONS_PASSPORT_INSIDE);
        put("doc_capture_passport_cover", CustomDrawable.INSTRUCTIONS_PASSPORT_COVER);
        put("doc_capture_rp_front", CustomDrawable.INSTRUCTIONS_RESIDENCE_PERMIT_CARD_FRONT);
        put("doc_capture_rp_back", CustomDrawable.INSTRUCTIONS_RESIDENCE_PERMIT_CARD_BACK);
        put("doc_capture_camera_flash_button_icon_on", CustomDrawable.CAMERA_BUTTON_FLASH_ON);
        put("doc_capture_camera_flash_button_icon_off", CustomDrawable.CAMERA_BUTTON_FLASH_OFF);
        put("doc_capture_camera_button", CustomDrawable.CAMERA_BUTTON_SHUTTER);
    }};

    /**
     * This public method set up the SDK using language chosen and configuration file
     * provided as string (json format).
     * jsonString can be NULL, in this case the SDK will use the default settings
     *
     * @param applicationContext SDK context
     * @param language           Chosen language
     * @param jsonString         Configuration file as string
     */
    public static void setup(Context applicationContext, DocCaptureLanguage language, String jsonString) throws DocCaptureException {
        String methodName = CLASS_NAME + "ConfigurationHandlerJson - ";

        // Strings must be loaded before parseJson so that JSON string overrides are applied on top
        // of them rather than being replaced by them.
        Log.d("INIT_LOG", "Strings initialization");
        initTextStrings(applicationContext, language);
        Log.d("INIT_LOG", "Drawables initialization");
        initDrawables(applicationContext);
        Log.d("INIT_LOG", "JSON parsing");
        // A null jsonString leaves the resource defaults loaded by the two previous calls
        // unchanged. An invalid one throws after those defaults are already set.
        parseJson(applicationContext, jsonString);
    }

    //DEFAULT CONFIGURATION STUFF

    /**
     * Private  method used internally to set local strings
     *
     * @param applicationContext SDK context
     * @param language           Chosen language
     */
    private static void initTextStrings(Context applicationContext, DocCaptureLanguage language) {
        String methodname = CLASS_NAME + "initText - ";
        // Resources localized for the chosen language, or the app's own resources when the
        // language cannot be used. getResourcesForString returns null only when the context is
        // null.
        Resources res = CustomizerUtils.getResourcesForString(applicationContext, language);
        Log.i("INIT_LOG", "initTextStrings");
        if (res != null) {
            // Each table entry hands its legacy resource name to its CustomString, which resolves
            // the text from these localized resources. HashMap order is irrelevant because entries
            // are independent.
            for (Map.Entry<String, CustomString> entry : LEGACY_STRING_NAMES.entrySet()) {
                CustomString value = entry.getValue();
                String key = entry.getKey();
                value.setString(applicationContext, res, key);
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
        String methodname = CLASS_NAME + "initDrawables - ";
        // Drawables use the app's own resources with no locale change, unlike strings.
        Resources res = applicationContext.getResources();
        Log.i("INIT_LOG", "initTextStrings");
        if (res != null) {
            for (Map.Entry<String, CustomDrawable> entry : LEGACY_DRAWABLE_NAMES.entrySet()) {
                CustomDrawable value = entry.getValue();
                String key = entry.getKey();
                // The legacy name is passed so the drawable value can look up the resource with
                // that name in the context's resources.
                value.setDrawableId(applicationContext, res, key);
            }
        } else {
            Log.e("INIT_LOG", methodname + "Error, applicationContext.getResources() is null!");
        }
    }

    //CONFIGURAZIONE JSON

    /**
     * Private method that parse the JSON configuration if provided, set all colors and text
     * contained in the files and then load fonts using AssetManager
     *
     * @param applicationContext SDK context
     * @param jsonString         JSON file as string, if null take the default config
     */
    private static void parseJson(Context applicationContext, String jsonString) throws DocCaptureException {
        String methodName = CLASS_NAME + "parseJsonParameters - ";
        try {

            // A null string counts as "no configuration", not as an error. Only non-null input is
            // parsed.
            if (jsonString == null) {
                Log.d("INIT_LOG", methodName + "Config file not provided. Using default Icons, Text and FontType");
            } else {
                Log.d("INIT_LOG", methodName + "Config file provided. Replacing default Icons, Text and FontType");

                // Throws JSONException for text that is not a JSON object, for example "[]" or
                // "abc". The catch below turns it into a DocCaptureException.
                JSONObject configurationFile = new JSONObject(jsonString);

                // Each section is optional. Colors are applied before text and fonts, but they
                // touch separate tables, so the order only matters if a later step throws after an
                // earlier one has already applied changes.
                if (configurationFile.has(CONFIG_JSON_KEY_FOR_COLORS)) {
                    JSONObject colorsJson = configurationFile.getJSONObject(CONFIG_JSON_KEY_FOR_COLORS);
                    parseColorConfiguration(colorsJson);
                }

                // Same literal as the color sub-key "text", but read here from the root object,
                // where it holds the string section.
                if (configurationFile.has(CONFIG_JSON_KEY_FOR_TEXT)) {
                    JSONObject textJson = configurationFile.getJSONObject(CONFIG_JSON_KEY_FOR_TEXT);
                    parseTextConfiguration(textJson);
                }

                // Font keys are read from the root object itself, not from a nested section.
                setFonts(applicationContext, configurationFile);
            }
        } catch (JSONException e) {
            // The whole input string is logged so that the rejected configuration can be seen in
            // the logs.
            Log.e("INIT_LOG", methodName + "Invalid config json in input: jsonString is: " + jsonString);
            // Only errors raised while reading structure reach here, such as a section value that
            // is not an object. Per-key value errors are caught lower down and never escape.
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_JSON_OBJECT, "Invalid config json in input: jsonString is: " + jsonString);
        }
    }

    private static void parseTextConfiguration(JSONObject textJson) throws JSONException {
        // Without a "strings" object the text section has no effect. getJSONObject throws if
        // "strings" exists but is not an object.
        if (textJson.has(CONFIG_JSON_KEY_FOR_STRINGS)) {
            JSONObject stringsJson = textJson.getJSONObject(CONFIG_JSON_KEY_FOR_STRINGS);
            setStrings(stringsJson);
        }
    }

    private static void setStrings(JSONObject stringsJson) {
        // Iterates the legacy table, not the JSON, so unknown JSON keys are silently ignored.
        for (Map.Entry<String, CustomString> entry : LEGACY_STRING_NAMES.entrySet()) {
            String key = entry.getKey();
            CustomString value = entry.getValue();
            setCustomStrings(stringsJson, key, value);
        }
    }

    private static void setCustomStrings(JSONObject stringsJson, String key, CustomString value) {
        // Absent keys keep the value loaded from resources.
        if (stringsJson.has(key)) {
            try {
                // The JSON value replaces the resource text directly; any failure reading this one
                // key is logged and the previous text stays.
                value.setString(stringsJson.getString(key));
            } catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }
        }
    }

    private static void parseColorConfiguration(JSONObject colorsJson) throws JSONException {
        //TEXT
        if (colorsJson.has(CONFIG_JSON_KEY_FOR_COLORS_TEXT)) {
            // If "text" is present but is not an object, getJSONObject throws and parseJson
            // reports the whole configuration as invalid.
            JSONObject textColorsJson = colorsJson.getJSONObject(CONFIG_JSON_KEY_FOR_COLORS_TEXT);
            setColors(textColorsJson);
        }

        //BUTTONS TEXT
        if (colorsJson.has(CONFIG_JSON_KEY_FOR_COLORS_BUTTONS_TEXT)) {
            JSONObject buttonsTextColorsJson = colorsJson.getJSONObject(CONFIG_JSON_KEY_FOR_COLORS_BUTTONS_TEXT);
            setColors(buttonsTextColorsJson);
        }

        //ACTIVITY
        if (colorsJson.has(CONFIG_JSON_KEY_FOR_COLORS_ACTIVITY)) {
            JSONObject activityColorsJson = colorsJson.getJSONObject(CONFIG_JSON_KEY_FOR_COLORS_ACTIVITY);
            setColors(activityColorsJson);
        }

        //ACTIVITY ELEMENTS
        if (colorsJson.has(CONFIG_JSON_KEY_FOR_COLORS_ACTIVITY_ELEMENTS)) {
            JSONObject activityElementsColorsJson = colorsJson.getJSONObject(CONFIG_JSON_KEY_FOR_COLORS_ACTIVITY_ELEMENTS);
            setColors(activityElementsColorsJson);
        }

    }

    private static void setColors(JSONObject colorsContainer) throws JSONException {
        // Every color sub-object is checked against all legacy names. If the same name appears in
        // two sub-objects, the one applied later wins, in the order text, buttons_text, activity,
        // activity_elements.
        for (Map.Entry<String, CustomColor> entry : LEGACY_COLOR_NAMES.entrySet()) {
            String key = entry.getKey();
            CustomColor color = entry.getValue();
            setCustomColor(colorsContainer, key, color);
        }
    }

    private static void setCustomColor(JSONObject colorsContainer, String key, CustomColor color) {
        // A missing key leaves the color already set by earlier defaults or an earlier sub-object.
        if (colorsContainer.has(key)) {
            try {
                String colorString = colorsContainer.getString(key);
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color. For example,
                // "#FF0000" gives 0xFFFF0000, opaque red.
                color.setColor(Color.parseColor(colorString));
            } catch (IllegalArgumentException e) {
                // An unparsable color string, for example "#12", is logged, and only this key
                // keeps its previous color.
                Log.d("INIT_LOG", "Unknown color for key: " + key);
            } catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }
        }
    }

    /**
     * Private method used internally
     *
     * @param applicationContext SDK context
     * @param jsonObject         Json object
     */
    private static void setFonts(Context applicationContext, JSONObject jsonObject) {
        // Each font is resolved on its own, so a failure on one key does not stop the others.
        for (Map.Entry<String, CustomFont> entry : LEGACY_FONT_NAMES.entrySet()) {
            setCustomFont(applicationContext, jsonObject, entry.getKey(), entry.getValue());
        }
    }

    private static void setCustomFont(Context applicationContext, JSONObject jsonObject, String key, CustomFont value) {
        // Fonts absent from the JSON keep whatever typeface CustomFont already holds.
        if (jsonObject.has(key)) {
            try {
                String customKey = jsonObject.getString(key);
                // If the asset does not exist, createFromAsset throws a runtime exception. It is
                // caught below and the font keeps its default.
                value.setTypeface(getTypeFaceIfIsPresent(applicationContext, customKey));
            } catch (JSONException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            } catch (RuntimeException e) {
                Log.e("INIT_LOG", "Unable to load font for key: " + key + ". Using default!");
            }
        }
    }

    /**
     * Method used internally to load customized font
     *
     * @param applicationContext SDK context
     * @param key                Json key on value to get default or custom font
     * @return Typeface custom font or default font
     */
    private static Typeface getTypeFaceIfIsPresent(Context applicationContext, String key) {
        // Builds the typeface from the file name given in the JSON. An empty name selects the
        // system default instead of reading assets.
        String methodName = CLASS_NAME + "getTypeFaceIfIsPresent - ";
        Typeface custom_font = null;

        // An empty value is treated as an explicit request for Typeface.DEFAULT, for example
        // "font_title": "".
        if (key.equals("")) {
            Log.i("CONFIG_UTILS_LOG", methodName + "No custom font provided. Using default!");
            custom_font = Typeface.DEFAULT;
        } else if (key != null) {
            // Resolves relative to the assets folder. For example, key "title.ttf" loads
            // "fonts/title.ttf".
            custom_font = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/" + key);
        } else {
            Log.e("CONFIG_UTILS_LOG", methodName + "Error on load custom font. Key " + key + " not found!");
        }

        // Either Typeface.DEFAULT, a typeface loaded from assets, or null when no branch assigned
        // one.
        return custom_font;
    }
}
