/*
 * Holds the text of the SDK's screens, dialogs and toasts, each paired with the name of a string
 * resource that can replace its English default. A value changes either when a string is passed to
 * setString directly or when a string resource is found in the host app's package. That lookup
 * uses the built-in name or a name the caller gives, and each success sets userDefined. getString
 * returns whatever was stored last, so the default remains until a setter succeeds.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public enum CustomString {

    /**
     * Each constant takes the resource name to look up and the English text used until that lookup
     * or a direct set succeeds.
     */
    TAKE_DATA_TEXT_INFO( "edocid_take_data_text_info", "Press Ok for start document search"),
    TAKE_DATA_DOC_NUMBER("edocid_take_data_doc_number", "Document number"),
    TAKE_DATA_EXP_DATE("edocid_take_data_expiration_date", "Expiration Date"),
    TAKE_DATA_BIRTH_DATE("edocid_take_data_date_of_birth", "Date of birth"),
    TAKE_DATA_BUTTON_OK("edocid_take_data_button_ok", "OK"),
    TAKE_DATA_BUTTON_CLEAR("edocid_take_data_button_clear", "Clear"),
    TAKE_DATA_EMPTY_FIELD("edocid_take_data_toast_empty_field", "Fill all fields"),
    /**
     * Several defaults contain a newline, which puts the rest of the text on a second line when
     * shown in a text view.
     */
    NFC_WAITING_INFO("edocid_nfc_waiting_text", "Waiting for acquire document…\nPlace device on top of the document"),
    NFC_READING_CHIP_ACCESS("edocid_nfc_reading_chip", "Chip Access"),
    NFC_READING_CHIP_INFO("edocid_nfc_reading_chip_info", "Chip access\nNow you can move the document away from Device"),
    NFC_READING_PERSONAL_INFO("edocid_nfc_reading_personal_info", "Extract personal info"),
    NFC_READING_PPHOTO("edocid_nfc_reading_photo", "Extract holder photo"),
    NFC_READING_CHECK_SECURITY("edocid_nfc_reading_chip_check_security", "Check security"),
    NFC_READING_CHECK_VALIDITY("edocid_nfc_reading_chip_check_validity", "Check validity"),
    NFC_READING_MSG_ANIMATION("edocid_nfc_reading_text", "Reading Data..."),
    DIALOG_NFC_DISABLED("edoicd_dialog_nfc_disabled_message", "The application needs the NFC to be active. Enable NFC from settings"),
    DIALOG_OK("edocid_dialog_nfc_disabled_ok", "OK"),
    DIALOG_CANCEL("edocid_dialog_nfc_disabled_cancel", "Cancel"),
    DIALOG_EXIT("edocid_dialog_exit_message", "Cancel all operations and exit?"),
    DIALOG_YES("edocid_dialog_exit_ok", "Yes"),
    DIALOG_NO("edocid_dialog_exit_cancel", "No"),
    TOAST_INVALID_DOCUMENT("edocid_toast_invalid_document", "Invalid document!"),
    TOAST_NO_DOCUMENT_FOUND("edocid_toast_no_document_found", "No document found!"),
    TOAST_SCAN_CANCELED("edocid_toast_scan_canceled", "Scan canceled!"),
    TOAST_SCAN_FINISH_ERRORS("edocid_toast_scan_finish_errors", "Finish with errors!"),
    TOAST_SCAN_FINISH("edocid_toast_scan_finish", "Finish!"),
    TOAST_SCAN_DETECTED("edocid_toast_scan_detected", "Document detected!"),
    TOAST_SCAN_DOC_FINISH("edocid_toast_scan_doc_finish", "Now you can move the Document away from Device"),
    TOAST_NO_CONNECTION("edocid_toast_no_connection", "Device is Offline. Impossible to verify document using external source! Enable connection and try again!")

    ;

    private String resourceName;
    /**
     * Current text; starts as the default and is replaced by each successful setter.
     */
    private String string;
    private boolean userDefined;

    CustomString(String resourceName, String string) {
        this.resourceName = resourceName;
        this.string = string;
        userDefined = false;
    }

    public String getString() {
        return string;
    }
    public boolean isUserDefined() {
        return userDefined;
    }

    /**
     * Stores the given string as it is, without checking any resource, and marks it user-defined.
     */
    protected synchronized void setString(String string) {
        this.string = string;
        this.userDefined = true;
    }

    protected synchronized void setString(Context context, Resources res) {
        String prefixDebug = "CustomString - setValue - ";
        int identifier = res.getIdentifier(resourceName, "string", context.getPackageName());
        // An identifier of 0 means the app package has no string resource with that name; the
        // current text and flag then stay unchanged.
        if (identifier != 0) {
            string = res.getString(identifier);
            userDefined = true;
        } else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + resourceName);
    }

    /**
     * Same lookup as the overload above but with the caller's resource name, so one constant can
     * take its text from any string in the host app.
     */
    protected synchronized void setString(Context context, Resources res, String userResourceName) {
        String prefixDebug = "CustomString - setValue - ";
        int identifier = res.getIdentifier(userResourceName, "string", context.getPackageName());
        if (identifier != 0) {
            string = res.getString(identifier);
            userDefined = true;
        } else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + userResourceName);
    }
}
