/*
 * Holds the user-facing texts of the document capture flow, each with a built-in default text and
 * a string resource name under which an app can supply its own text. Each constant is a single
 * shared instance, so a text changed through one of the setters is seen by every later getString
 * call in the process. The setters either take a text directly or look a string resource up by
 * name in the calling app's package. A successful change also raises the userDefined flag. A
 * failed lookup only logs an error and keeps the current text. The setters lock on the constant
 * itself.
 */
package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Texts that can be personalized.
 * Each constant pairs the name (key) of a string resource that can override it with its default text.
 */
public enum CustomString {
    /* INDEX */
    SELECTION_TITLE("doc_capture_selection_title", "Which document do you want to use?"),
    SELECTION_ELECTRONIC_ID("doc_capture_selection_eidc", "Electronic ID Card"),
    SELECTION_PAPER_ID("doc_capture_selection_pidc", "Paper ID Card"),
    SELECTION_PASSPORT("doc_capture_selection_passport", "Passport"),
    SELECTION_DRIVING_LICENCE("doc_capture_selection_dlc", "Driving Licence"),
    SELECTION_HEALTH_INSURANCE("doc_capture_selection_hic", "Health Insurance Card"),
    SELECTION_RESIDENCE_PERMIT("doc_capture_selection_rpc", "Residence Permit"),
    SELECTION_BUTTON_ACCEPT("doc_capture_selection_button_accept","Confirm"),

    EXIT_DIALOG("doc_capture_dialog_exit_message", "Cancel all operations and exit?"),
    EXIT_DIALOG_OK("doc_capture_dialog_exit_ok", "Yes"),
    EXIT_DIALOG_CANCEL("doc_capture_dialog_exit_cancel", "No"),

    DIALOG_CONNECTION("doc_capture_dialog_connection_unreachable_message", "Network connection is unreachable, enable connection and try again!"),
    DIALOG_CONNECTION_OK("doc_capture_dialog_connection_unreachable_ok", "Ok"),
    DIALOG_CONNECTION_CANCEL("doc_capture_dialog_connection_unreachable_cancel", "Cancel"),

    MEMORY_ALERT("doc_capture_memory_alert_message", "your device does not have enough memory to perform the document capture operation"),
    MEMORY_ALERT_OK("doc_capture_memory_alert_ok", "Ok"),

    /* INSTRUCTIONS */
    INSTRUCTIONS_BUTTON_ACCEPT("doc_capture_instructions_button_accept","Ok"),

    /* CAMERA */
    CAMERA_TITLE_ELECTRONIC_ID_FRONT("doc_capture_camera_title_eidc_front", "Front of your electronic id card"),
    CAMERA_TITLE_ELECTRONIC_ID_BACK("doc_capture_camera_title_eidc_back", "Back of your electronic id card"),
    CAMERA_TITLE_DRIVING_LICENCE_FRONT("doc_capture_camera_title_dlc_front", "Front of your driving licence"),
    CAMERA_TITLE_DRIVING_LICENCE_BACK("doc_capture_camera_title_dlc_back", "Back of your driving license"),
    CAMERA_TITLE_HEALTH_INSURANCE_FRONT("doc_capture_camera_title_hic_front", "Front of your health insurance card"),
    CAMERA_TITLE_HEALTH_INSURANCE_BACK("doc_capture_camera_title_hic_back", "Back of your health insurance card"),
    CAMERA_TITLE_RESIDENCE_PERMIT_FRONT("doc_capture_camera_title_rpc_front", "Front of your residence permit card"),
    CAMERA_TITLE_RESIDENCE_PERMIT_BACK("doc_capture_camera_title_rpc_back", "Back of your residence permit card"),
    CAMERA_TITLE_PAPER_ID_INTERNAL("doc_capture_camera_title_pidc_inside", "Internal side of your paper id card"),
    CAMERA_TITLE_PAPER_ID_COVER("doc_capture_camera_title_pidc_cover", "Cover side of your paper id card"),
    CAMERA_TITLE_PASSPORT_INTERNAL("doc_capture_camera_title_passport_inside", "Internal side of your passport"),
    CAMERA_TITLE_PASSPORT_COVER("doc_capture_camera_title_passport_cover", "Cover side of your passport"),

    CAMERA_SUBTITLE_ELECTRONIC_ID_FRONT("doc_capture_camera_subtitle_eidc_front", "Take a picture of the front of your electronic id card"),
    CAMERA_SUBTITLE_ELECTRONIC_ID_BACK("doc_capture_camera_subtitle_eidc_back", "Take a picture of the back of your electronic id card"),
    CAMERA_SUBTITLE_DRIVING_LICENCE_FRONT("doc_capture_camera_subtitle_dlc_front", "Take a picture of the front of your driving license"),
    CAMERA_SUBTITLE_DRIVING_LICENCE_BACK("doc_capture_camera_subtitle_dlc_back", "Take a picture of the back of your driving license"),
    CAMERA_SUBTITLE_HEALTH_INSURANCE_FRONT("doc_capture_camera_subtitle_hic_front", "Take a picture of the front of your health insurance card"),
    CAMERA_SUBTITLE_HEALTH_INSURANCE_BACK("doc_capture_camera_subtitle_hic_back", "Take a picture of the back of your health insurance card"),
    CAMERA_SUBTITLE_RESIDENCE_PERMIT_FRONT("doc_capture_camera_subtitle_rpc_front", "Take a picture of the front of your residence permit card"),
    CAMERA_SUBTITLE_RESIDENCE_PERMIT_BACK("doc_capture_camera_subtitle_rpc_back", "Take a picture of the back of your residence permit card"),
    CAMERA_SUBTITLE_PAPER_ID_INTERNAL("doc_capture_camera_subtitle_pidc_inside", "Take a picture of the internal side of your paper id card"),
    CAMERA_SUBTITLE_PAPER_ID_COVER("doc_capture_camera_subtitle_pidc_cover", "Take a picture of the cover side of your paper id card"),
    CAMERA_SUBTITLE_PASSPORT_INTERNAL("doc_capture_camera_subtitle_passport_inside", "Take a picture of the internal side of your passport"),
    CAMERA_SUBTITLE_PASSPORT_COVER("doc_capture_camera_subtitle_passport_cover", "Take a picture of the cover side of your passport"),

    CAMERA_PROGRESSBAR_TEXT("doc_capture_camera_progressbar_text", "Wait for the image to be processed..."),
    CAMERA_TOAST_UNSUPPORTED_FLASH("doc_capture_camera_toast_unsupported_flash", "Flash not supported"),

    /* CHECK */
    CHECK_TITLE("doc_capture_check_title", "Check that the picture is clear and legible"),
    CHECK_ROTATE_TITLE("doc_capture_check_rotate_title", "Check that the photo is correctly oriented"),

    CHECK_SUBTITLE("doc_capture_check_subtitle", "Make sure the details of your document are all visible"),
    CHECK_ROTATE_SUBTITLE("doc_capture_check_rotate_subtitle", "Rotate the photo in case it is upside down"),

    CHECK_BUTTON_ACCEPT("doc_capture_check_button_accept_text", "THE PICTURE IS VISIBLE"),
    CHECK_BUTTON_REJECT("doc_capture_check_button_reject_text", "Retake photo"),

    CHECK_BUTTON_ROTATE_IMAGE_YES("doc_capture_check_button_rotate_text", "Is the image upside down?"),
    CHECK_BUTTON_ROTATE_IMAGE_NO("doc_capture_check_button_accept_rotate_text", "The image is correct");



    /**
     * Prefix for the error messages logged by the resource-based setters.
     */
    private static final String CLASS_NAME = "CustomString - ";


    /**
     * Resource name that the two-argument setString looks up. It is fixed at construction and
     * never changed by the shown code, not even by the three-argument setter.
     */
    private String resourceName;
    /**
     * Current text: the default given to the constructor until a setter replaces it.
     */
    private String string;
    /**
     * Starts false and becomes true after any successful override. No shown code sets it back to
     * false, so a constant stays marked once changed.
     */
    private boolean userDefined;


    /**
     * Every constant starts with its default text and is not marked user-defined; overrides happen
     * only later, through the setters.
     */
    CustomString(String resourceName, String string) {
        this.resourceName = resourceName;
        this.string = string;
        this.userDefined = false;
    }


    /**
     * get the text value
     * @return text value
     */
    public String getString() {
        // Returns whichever text is current: the default, or the last override. The read itself
        // takes no lock.
        return string;
    }


    /**
     * Lets callers tell an overridden text from the built-in default without comparing strings.
     */
    public boolean isUserDefined() {
        return userDefined;
    }


    /**
     * Stores the given text as is, with no check. A null argument would make getString return null
     * and still mark the constant as user-defined.
     */
    protected synchronized void setString(String string) {
        this.string = string;
        this.userDefined = true;
    }


    /**
     * Replaces the text with the app's string resource named by this constant's own resourceName,
     * if such a resource exists.
     */
    protected synchronized void setString(Context context, Resources resources) {
        final String METHOD_NAME = "setValue - ";
        String log = CLASS_NAME + METHOD_NAME;

        // Resources.getIdentifier returns 0 when no resource of type string has that name in the
        // context's package. For example, SELECTION_TITLE looks for a resource named
        // doc_capture_selection_title, and if the app defines none, resId is 0.
        int resId = resources.getIdentifier(this.resourceName, "string", context.getPackageName());
        if (resId != 0) {
            // getString here resolves the text for the current configuration, so the stored value
            // follows the device locale at the moment of the call; it is not updated if the locale
            // changes later.
            this.string = resources.getString(resId);
            this.userDefined = true;
        } else {
            // On a miss, both the text and the flag are left untouched, so the default or an
            // earlier override remains in effect.
            Log.e("INIT_LOG", log + "Key not found! - " + this.resourceName);
        }
    }


    /**
     * Works like the two-argument setter, but looks up the resource name the caller passes instead
     * of the constant's own. This lets one constant take its text from a differently named
     * resource without altering the stored resourceName.
     */
    protected synchronized void setString(Context context, Resources resources, String resourceName) {
        final String METHOD_NAME = "setValue - ";
        String log = CLASS_NAME + METHOD_NAME;

        int resId = resources.getIdentifier(resourceName, "string", context.getPackageName());
        if (resId != 0) {
            this.string = resources.getString(resId);
            this.userDefined = true;
        } else {
            // The logged name is the one the caller passed, not the constant's stored
            // resourceName, and the current text again stays as it was.
            Log.e("INIT_LOG", log + "Key not found! - " + resourceName);
        }
    }


}
