/*
 * Fills the SDK's shared customization values (strings, drawables, animations, colors, fonts and
 * text sizes) from app resources, a UIConf object and two optional override texts. setup first
 * loads defaults for strings, drawables and animations, then applies any non-empty override texts,
 * then, when a UIConf is given, copies its colors, font styles and sizes onto the matching
 * CustomColor, CustomFont and CustomDimension values. Static maps tie config keys or resource
 * names to those enum values, and each apply method walks a map and acts only on the entry whose
 * key equals the requested key, ignoring case. Config read errors are logged rather than thrown: a
 * failed color or size keeps the earlier value, while a failed font style falls back to style 0.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.uiConfiguration.UIBase;
import it.ixritia.edocidsdk.uiConfiguration.UIButton;
import it.ixritia.edocidsdk.uiConfiguration.UIConf;
import it.ixritia.edocidsdk.uiConfiguration.UIEdit;
import it.ixritia.edocidsdk.uiConfiguration.UILayout;
import it.ixritia.edocidsdk.uiConfiguration.UIText;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Uses the json to customize GUI, style, structure and animations.
 */
@Deprecated
public class CustomizerLegacy {

    /**
     * Asset file names of the two animations; they equal the keys of animationByFile, which is
     * what lets initAnimations load each entry's file.
     */
    public static final String PROCESSING_ANIMATION_JSON = "edocid_processing_animation.json";
    public static final String PROCESSING_DOCUMENT_SEARCH_ANIMATION_JSON = "edocid_document_search_animation.json";

    /**
     * Config keys passed by applyConfig, mapped to the color each one sets; a key not listed here
     * matches nothing in applyColor and is ignored. The two button text keys read the button's
     * text color, and the two background keys read its background color.
     */
    private static final HashMap<String, CustomColor> colorByKey = new HashMap<String, CustomColor>() {{
        put("uiButtonOk", CustomColor.TAKE_DATA_BTN_OK_TEXT);
        put("uiButtonClear", CustomColor.TAKE_DATA_BTN_CLEAR_TEXT);
        put("uiBtnOkBackground", CustomColor.TAKE_DATA_BTN_OK_BACKGROUND);
        put("uiBtnClearBackground", CustomColor.TAKE_DATA_BTN_CLEAR_BACKGROUND);
        put("uiDocNumber", CustomColor.TAKE_DATA_DOC_NUMBER_TEXT);
        put("uiExpDate", CustomColor.TAKE_DATA_EXP_DATE);
        put("uiDateOfBirth", CustomColor.TAKE_DATA_DATE_OF_BIRTH);
        put("uiTakeDataTextInfo", CustomColor.TAKE_DATA_TEXT_INFO);
        put("uiText", CustomColor.TEXT);
        put("uiLayout", CustomColor.LAYOUT_BACKGROUND);
    }};


    /**
     * Keyed by asset file name, so the key both picks the file to load and identifies the
     * animation.
     */
    private static final HashMap<String, CustomAnimation> animationByFile =
            new HashMap<String, CustomAnimation>() {{
                put("edocid_document_search_animation.json", CustomAnimation.SEARCH_ANIMATION);
                put("edocid_processing_animation.json", CustomAnimation.PROCESS_ANIMATION);
            }
            };

    /**
     * One entry per config section (button, edit, text), so a section's font style goes to exactly
     * one CustomFont.
     */
    private static final HashMap<String, CustomFont> fontByKey =
            new HashMap<String, CustomFont>() {
                {
                    put("uiText", CustomFont.TEXT_VIEW);
                    put("uiEdit", CustomFont.EDIT_TEXT);
                    put("uiButton", CustomFont.BUTTON_TEXT);
                }
            };

    /**
     * Same section keys as fontByKey; each section's text size goes to one CustomDimension.
     */
    private static final HashMap<String, CustomDimension> dimensionByKey =
            new HashMap<String, CustomDimension>() {{
                put("uiText", CustomDimension.TAKE_DATA_TEXTVIEW_TEXT_DIM);
                put("uiEdit", CustomDimension.TAKE_DATA_EDIT_TEXT_DIM);
                put("uiButton", CustomDimension.TAKE_DATA_BTN_DIM);
            }
            };


    /**
     * Keys are resource names handed to CustomString.setString during initStrings. setup also
     * fetches two of these entries by key with no null check, so those two keys must stay in the
     * map.
     */
    private static final HashMap<String, CustomString> stringByKey =
            new HashMap<String, CustomString>() {
                {

                    put("edocid_input_passport_number", CustomString.TAKE_DATA_DOC_NUMBER);
                    put("edocid_input_expiration_date", CustomString.TAKE_DATA_EXP_DATE);
                    put("edocid_input_date_of_birth", CustomString.TAKE_DATA_BIRTH_DATE);

                    put("edocid_button_ok", CustomString.TAKE_DATA_BUTTON_OK);
                    put("edocid_button_clear", CustomString.TAKE_DATA_BUTTON_CLEAR);
                    put("MAIN_ACTIVITY_EMPTY_EDIT_TEXT_TOAST_MESSAGE", CustomString.TAKE_DATA_EMPTY_FIELD);
                    put("edocid_info_scan_passport", CustomString.TAKE_DATA_TEXT_INFO);

                    put("edocid_tw_searching_for", CustomString.NFC_WAITING_INFO);
                    put("edocid_tw_chip_access", CustomString.NFC_READING_CHIP_ACCESS);
                    put("edocid_tw_chip_access_finish", CustomString.NFC_READING_CHIP_INFO);
                    put("edocid_tw_chip_extract_personal_information", CustomString.NFC_READING_PERSONAL_INFO);
                    put("edocid_tw_chip_extract_holder_photo", CustomString.NFC_READING_PPHOTO);
                    put("edocid_tw_chip_check_security", CustomString.NFC_READING_CHECK_SECURITY);
                    put("edocid_tw_chip_check_validity", CustomString.NFC_READING_CHECK_VALIDITY);
                    put("edocid_message_to_show_below_animation_of_processing", CustomString.NFC_READING_MSG_ANIMATION);

                    put("DIALOG_ERROR_NFC_DISABLED", CustomString.DIALOG_NFC_DISABLED);
                    put("DIALOG_OK", CustomString.DIALOG_OK);
                    put("DIALOG_CANCEL", CustomString.DIALOG_CANCEL);
                    put("DIALOG_EXIT_FROM_MAIN", CustomString.DIALOG_EXIT);
                    put("DIALOG_YES", CustomString.DIALOG_YES);
                    put("DIALOG_NO", CustomString.DIALOG_NO);
                    put("MAIN_ACTIVITY_TOAST_EDOC_SCAN_INVALID_DOCUMENT",
                            CustomString.TOAST_INVALID_DOCUMENT);
                    put("MAIN_ACTIVITY_TOAST_EDOC_SCAN_NO_DOCUMENT_FOUND",
                            CustomString.TOAST_NO_DOCUMENT_FOUND);
                    put("MAIN_ACTIVITY_TOAST_EDOC_SCAN_CANCELED",
                            CustomString.TOAST_SCAN_CANCELED);
                    put("MAIN_ACTIVITY_TOAST_EDOC_SCAN_FINISH_ERRORS",
                            CustomString.TOAST_SCAN_FINISH_ERRORS);
                    put("MAIN_ACTIVITY_TOAST_EDOC_SCAN_FINISH",
                            CustomString.TOAST_SCAN_FINISH);
                    put("MAIN_ACTIVITY_TOAST_EDOC_SCAN_DETECTED",
                            CustomString.TOAST_SCAN_DETECTED);
                    put("MAIN_ACTIVITY_TOAST_FINISH_SCAN_DOC",
                            CustomString.TOAST_SCAN_DOC_FINISH);
                    put("MAIN_ACTIVITY_TOAST_EDOC_NO_CONNECTION",
                            CustomString.TOAST_NO_CONNECTION);

                }
            };

    /**
     * Drawable resource names, each resolved onto its CustomDrawable by initDrawables.
     */
    private static final HashMap<String, CustomDrawable> drawableByKey =
            new HashMap<String, CustomDrawable>() {
                {

                    put("edocid_done", CustomDrawable.EDOCID_DONE);
                }
            };

    /**
     * Resolves each drawable name against the application's Resources; if Resources is null,
     * nothing is set and the error is only logged.
     */
    private static void initDrawables(Context context) {
        //context contains the Context of the application
        String TAG = "ConfigurationHandlerJson" + " - " + "initDrawables" + " - ";
        Resources applicationContext;
        applicationContext = context.getResources();

        Log.i("INIT_LOG", "initDrawables");

        if (applicationContext != null) {
            Set<Entry<String, CustomDrawable>> entrySet = drawableByKey.entrySet();

            for (Entry<String, CustomDrawable> entry : entrySet) {
                entry.getValue().setDrawableId(context, applicationContext, entry.getKey());
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }
    }


    /**
     * Initializes text strings.
     *
     * @param context context of the application.
     */
    private static void initStrings(Context context) {
        //context contains the Context of the application
        String TAG = "ConfigurationHandlerJson" + " - " + "initText" + " - ";
        Resources applicationContext;
        // Passes no language, so strings come from whatever Resources CustomizerUtils returns for
        // a null language.
        applicationContext = CustomizerUtils.getResourcesForString(context, null);

        Log.i("INIT_LOG", "initTextStrings");

        if (applicationContext != null) {
            Set<Entry<String, CustomString>> entrySet = stringByKey.entrySet();

            for (Entry<String, CustomString> entry : entrySet) {
                // The map key doubles as the resource name to look up for that string.
                entry.getValue().setString(context, applicationContext, entry.getKey());
            }
        } else {
            Log.e("INIT_LOG", TAG + "Error, applicationContext.getResources() is null!");
        }
    }

    /**
     * Tries every font entry, but applyFont only acts on the one whose key matches, so an unknown
     * key changes nothing.
     */
    private static void applyFonts(UIBase uiObject, String key) {
        Set<Entry<String, CustomFont>> entrySet = fontByKey.entrySet();

        for (Entry<String, CustomFont> entry : entrySet) {
            applyFont(uiObject, entry.getKey(), entry.getValue(), key);
        }

    }

    /**
     * Load parameters before than start the activity.
     *
     * @param context context of the application.
     * @throws EDocIDException
     */
    public static void setup(Context context, UIConf uiConf, String animationTextMex, String docScanTextMex, String assetPath) throws EDocIDException {
        String TAG = "ConfigurationHandlerJson" + " - " + "ConfigurationHandlerJson" + " - ";

        Log.d("INIT_LOG", "Strings initialization");
        // Defaults are loaded first so that the text overrides and the config below are the last
        // values written.
        initStrings(context);

        Log.d("INIT_LOG", "Drawables initialization");
        initDrawables(context);

        Log.d("INIT_LOG", "Animation initialization");
        initAnimations(context, assetPath);

        // A null or empty text leaves the resource value in place; for example, passing "" skips
        // this override.
        if (animationTextMex != null && animationTextMex.length() > 0) {
            stringByKey.get("edocid_message_to_show_below_animation_of_processing").setString(animationTextMex);
        }

        if (docScanTextMex != null && docScanTextMex.length() > 0) {
            stringByKey.get("edocid_tw_searching_for").setString(docScanTextMex);
        }

        //Json Parsing
        Log.d("INIT_LOG", "JSON parsing");
        // Runs last so config colors, fonts and sizes replace the defaults loaded above.
        applyJsonConfig(uiConf);

    }

    /**
     * Loads each animation's JSON from the asset named by its map key, then, when assetPath is
     * non-null, gives every animation that path; a null assetPath leaves each animation's path as
     * it was.
     */
    private static void initAnimations(Context context, String assetPath) {

        String TAG = "ConfigurationHandlerJson" + " - " + "initAnimation" + " - ";

        Log.i("INIT_LOG", "initAnimation");


        Set<Entry<String, CustomAnimation>> entrySet = animationByFile.entrySet();

        for (Entry<String, CustomAnimation> entry : entrySet) {
            if (entry.getKey().equals(PROCESSING_ANIMATION_JSON))
                entry.getValue().setJSON(context, PROCESSING_ANIMATION_JSON);
            else if (entry.getKey().equals(PROCESSING_DOCUMENT_SEARCH_ANIMATION_JSON))
                entry.getValue().setJSON(context, PROCESSING_DOCUMENT_SEARCH_ANIMATION_JSON);

            if (assetPath != null)
                entry.getValue().setAssetPath(assetPath);
        }

    }


    /**
     * A null uiConf is allowed and means the defaults loaded earlier stay as they are.
     */
    private static void applyJsonConfig(UIConf uiConf) throws EDocIDException {
        String TAG = "ConfigurationHandlerJson" + " - " + "parseJsonParameters" + " - ";


        if (uiConf != null) {
            // Config file provided, use it

            Log.d("INIT_LOG", TAG + "Config file provided. Replacing default Icons, Text and FontType");
            applyConfig(uiConf);

        } else {

            // No config file provided, use default parameters
            Log.d("INIT_LOG", TAG + "Config file not provided. Using default Icons, Text and FontType");
        }
    }

    /**
     * Same key-matching walk as applyFonts, for text sizes.
     */
    private static void applyDimensions(UIBase uiObject, String key) {
        Set<Entry<String, CustomDimension>> entrySet = dimensionByKey.entrySet();

        for (Entry<String, CustomDimension> entry : entrySet) {
            applyDimension(uiObject, entry.getKey(), entry.getValue(), key);
        }


    }

    /**
     * Each section and property is read only when its has-check passes, so absent properties are
     * never fetched. One button text color goes to both the OK and Clear text, and one edit text
     * color goes to all three input fields.
     */
    private static void applyConfig(UIConf uiConf) throws EDocIDException {
        if (uiConf.hasUIButton()) {
            if (uiConf.getUiButton().hasUiTextColor()) {
                applyColors(uiConf.getUiButton(), "uiButtonOk");
                applyColors(uiConf.getUiButton(), "uiButtonClear");
            }
            if (uiConf.getUiButton().hasUiBtnBackgroundColor()) {
                applyColors(uiConf.getUiButton(), "uiBtnOkBackground");
                applyColors(uiConf.getUiButton(), "uiBtnClearBackground");
            }
            if (uiConf.getUiButton().hasUiTextStyle())
                applyFonts(uiConf.getUiButton(), "uiButton");

            if (uiConf.getUiButton().hasUiTextDim())
                applyDimensions(uiConf.getUiButton(), "uiButton");

        }
        if (uiConf.hasUIEdit()) {
            if (uiConf.getUiEdit().hasUiTextColor()) {
                applyColors(uiConf.getUiEdit(), "uiDocNumber");
                applyColors(uiConf.getUiEdit(), "uiExpDate");
                applyColors(uiConf.getUiEdit(), "uiDateOfBirth");
            }
            if (uiConf.getUiEdit().hasUiTextStyle())
                applyFonts(uiConf.getUiEdit(), "uiEdit");

            if (uiConf.getUiEdit().hasUiTextDim())
                applyDimensions(uiConf.getUiEdit(), "uiEdit");
        }
        if (uiConf.hasUIText()) {
            if (uiConf.getUiText().hasUiTextColor())
                applyColors(uiConf.getUiText(), "uiText");
            if (uiConf.getUiText().hasUiTextStyle())
                applyFonts(uiConf.getUiText(), "uiText");
            if (uiConf.getUiText().hasUiTextDim())
                applyDimensions(uiConf.getUiText(), "uiText");
        }
        if (uiConf.hasUILayout()) {
            if (uiConf.getUiLayout().hasUiLayoutBackgroundColor())
                applyLayoutColors(uiConf.getUiLayout(), "uiLayout");
        }
    }

    /**
     * dim starts at 0 and is stored only when positive, so a missing, failed, zero or negative
     * size keeps the current value. Example: a button text size of 18 calls setDimension(18f),
     * while 0 is skipped.
     */
    private static void applyDimension(UIBase uiObject, String key, CustomDimension customDimension,
                                       String jsonKey) {
        float dim = 0f;

        if (key.equalsIgnoreCase(jsonKey)) {
            Log.d("INIT_LOG", "Dimension: " + key);

            // Only the three known section types are read; any other UIBase subtype leaves dim at
            // 0, which skips the update.
            if (uiObject instanceof UIButton) {
                UIButton obj = (UIButton) uiObject;
                try {
                    dim = obj.getUiTextDim();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key: " + key);
                }

            } else if (uiObject instanceof UIEdit) {
                UIEdit obj = (UIEdit) uiObject;
                try {
                    dim = obj.getUiTextDim();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key: " + key);
                }

            } else if (uiObject instanceof UIText) {
                UIText obj = (UIText) uiObject;
                try {
                    dim = obj.getUiTextDim();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key: " + key);
                }

            }

            try {
                if (dim > 0) {
                    customDimension.setDimension(dim);
                }

            } catch (IllegalArgumentException e) {
                Log.d("INIT_LOG", "Unknown color for key: " + key);
            }
        }
    }

    /**
     * Walks every color entry; only the one matching key is applied.
     */
    private static void applyColors(UIBase uiObject, String key) {
        Set<Entry<String, CustomColor>> entrySet = colorByKey.entrySet();
        for (Entry<String, CustomColor> entry : entrySet) {
            applyColor(uiObject, entry.getKey(), entry.getValue(), key);
        }
    }

    /**
     * Uses the same color map, but for a layout only the "uiLayout" entry can match.
     */
    private static void applyLayoutColors(UILayout uiObject, String key) {
        Set<Entry<String, CustomColor>> entrySet = colorByKey.entrySet();
        for (Entry<String, CustomColor> entry : entrySet) {
            applyLayoutColor(uiObject, entry.getKey(), entry.getValue(), key);
        }
    }

    private static void applyColor(UIBase uiObject, String key, CustomColor customColor, String jsonKey) {

        // Starts empty so that an unknown subtype or a failing getter skips setColor below.
        String jsonColorStr = "";

        if (key.equalsIgnoreCase(jsonKey)) {
            Log.d("INIT_LOG", "Colors: " + key);

            if (uiObject instanceof UIButton) {
                UIButton obj = (UIButton) uiObject;
                try {
                    // One UIButton feeds four keys, and the key name decides the getter:
                    // "uiBtnOkBackground" reads the background color, while "uiButtonOk" reads the
                    // text color.
                    if (jsonKey.equalsIgnoreCase("uiBtnOkBackground") || jsonKey.equalsIgnoreCase("uiBtnClearBackground"))
                        jsonColorStr = obj.getUiBtnBackgroundColor();
                    else
                        jsonColorStr = obj.getUiTextColor();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key: " + key);
                }

            } else if (uiObject instanceof UIEdit) {
                UIEdit obj = (UIEdit) uiObject;
                try {
                    jsonColorStr = obj.getUiTextColor();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key: " + key);
                }

            } else if (uiObject instanceof UIText) {
                UIText obj = (UIText) uiObject;
                try {
                    jsonColorStr = obj.getUiTextColor();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key: " + key);
                }

            }

            try {
                // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
                // IllegalArgumentException for anything it cannot parse; that exception is caught
                // below, so the color keeps its earlier value.
                if (jsonColorStr.length() > 0) {
                    customColor.setColor(Color.parseColor(jsonColorStr));
                }

            } catch (IllegalArgumentException e) {
                Log.d("INIT_LOG", "Unknown color for key: " + key);
            }
        }

    }

    /**
     * One try block covers both the getter and the parse, so either failure leaves the layout
     * color unchanged.
     */
    private static void applyLayoutColor(UILayout uiObject, String key, CustomColor customColor, String jsonKey) {

        String jsonColorStr = "";


        if (key.equalsIgnoreCase(jsonKey)) {
            Log.d("INIT_LOG", "Colors: " + key);


            try {
                jsonColorStr = uiObject.getUiLayoutBackgroundColor();

                if (jsonColorStr.length() > 0) {
                    customColor.setColor(Color.parseColor(jsonColorStr));
                }

            } catch (IllegalArgumentException e) {
                Log.d("INIT_LOG", "Unknown color for key: " + key);
            } catch (EDocIDException e) {
                Log.d("INIT_LOG", "JSON parsing error for key: " + key);
            }

        }

    }


    private static void applyFont(UIBase uiObject, String key, CustomFont customFont, String jsonKey) {
        // Starts at 0, so a failing getter or an unknown subtype still leads to setting a style-0
        // typeface.
        int styleInt = 0;

        if (key.equalsIgnoreCase(jsonKey)) {
            Log.d("INIT_LOG", "Font: " + key);

            if (uiObject instanceof UIButton) {
                UIButton obj = (UIButton) uiObject;
                try {
                    styleInt = obj.getUiTextStyle();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key font: " + key);
                }

            } else if (uiObject instanceof UIEdit) {
                UIEdit obj = (UIEdit) uiObject;
                try {
                    styleInt = obj.getUiTextStyle();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key font: " + key);
                }

            } else if (uiObject instanceof UIText) {
                UIText obj = (UIText) uiObject;
                try {
                    styleInt = obj.getUiTextStyle();
                } catch (EDocIDException e) {
                    Log.d("INIT_LOG", "JSON parsing error for key font: " + key);
                }
            }
            // Typeface.defaultFromStyle takes NORMAL 0, BOLD 1, ITALIC 2 or BOLD_ITALIC 3. Unlike
            // colors and sizes, the typeface is always set once the key matches, so a failed read
            // resets the font to normal.
            Typeface typeface = Typeface.defaultFromStyle(styleInt);
            customFont.setTypeface(typeface);

        }
    }


}
