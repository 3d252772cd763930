/*
 * Holds the user-facing texts of the assisted selfie flow as enum constants, each pairing an
 * Android string resource name with a built-in English default. Callers read the current text with
 * getString. The protected setString overloads replace it either with a given literal or with a
 * string resource looked up in the host app's package, and then mark the constant as user defined.
 * Because each enum constant is a single shared instance, a change made by a setter is seen by
 * every later reader in the process. A lookup that finds no resource leaves both the text and the
 * flag as they were and only logs an error.
 */
package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * For each constant, the first argument is the resource key searched by setString(Context,
 * Resources), and the second is the text returned until a setter succeeds.
 */
public enum CustomString {
    TOAST_VIBRATOR_ERROR("assisted_selfie_toast_vibrator_error", "OK!"),
    EXIT_DIALOG("assisted_selfie_dialog_exit_message", "Cancel all operations and exit?"),
    EXIT_DIALOG_OK("assisted_selfie_dialog_exit_ok", "Yes"),
    EXIT_DIALOG_CANCEL("assisted_selfie_dialog_exit_cancel", "No"),
    MEMORY_ALERT("assisted_selfie_memory_alert_message", "your device does not have enough memory to perform the document capture operation"),
    MEMORY_ALERT_OK("assisted_selfie_memory_alert_ok", "Ok"),
    START_PROCESSING_TEXT("assisted_selfie_start_processing", "Processing..."),
    START_TITLE("assisted_selfie_start_title", "Press Start button to start the Liveness procedure"),
    START_SUBTITLE("assisted_selfie_start_subtitle", "Take a close-up that portrays you in a clear and recognizable way"),
    START_BUTTON_TEXT("assisted_selfie_start_button", "Start"),
    PHOTO_FACE_OUTSIDE_OVAL("assisted_selfie_photo_alert_not_inside_oval", "The face is not inside the oval"),
    PHOTO_MULTIPLE_FACES_DETECTED("assisted_selfie_photo_alert_multiple_faces_detected", "Too many faces detected. Make sure there are no other faces nearby"),
    PHOTO_NO_ACTION_TIMER_TITLE("assisted_selfie_photo_alert_no_action_timer_title", "Warning"),
    PHOTO_NO_ACTION_TIMER_MSG("assisted_selfie_photo_alert_no_action_timer_message", "Make sure your face is inside the oval and the light conditions are good"),
    PHOTO_NO_ACTION_TIMER_OK("assisted_selfie_photo_alert_no_action_timer_ok", "OK"),
    PHOTO_NOT_ALIGNED("assisted_selfie_photo_alert_not_aligned", "Face not aligned"),
    PHOTO_TOO_FAR("assisted_selfie_photo_alert_too_far", "Too far"),
    PHOTO_TOO_CLOSE("assisted_selfie_photo_alert_too_close", "Too close"),
    PHOTO_COUNTDOWN_TITLE("assisted_selfie_photo_countdown_title", "Take photo in: "),
    PHOTO_COUNTDOWN_COUNTER_SINGULAR("assisted_selfie_photo_countdown_counter_singular", "second"),
    PHOTO_COUNTDOWN_COUNTER_PLURAL("assisted_selfie_photo_countdown_counter_plural", "seconds"),
    PHOTO_TAKEN("assisted_selfie_photo_taken", "Taken!"),
    LIVENESS_SUBTITLE_TURN_LEFT("assisted_selfie_liveness_subtitle_turn_left", "Turn slowly your head to the left until you don&#180; feel the vibration of the device, then return to the starting position"),
    LIVENESS_TITLE_TURN_LEFT("assisted_selfie_liveness_title_turn_left", "Turn left"),
    LIVENESS_SUBTITLE_TURN_RIGHT("assisted_selfie_liveness_subtitle_turn_right", "Turn slowly your head to the right until you don&#180; feel the vibration of the device, then return to the starting position"),
    LIVENESS_TITLE_TURN_RIGHT("assisted_selfie_liveness_title_turn_right", "Turn right"),
    LIVENESS_SUBTITLE_TILT_LEFT("assisted_selfie_liveness_subtitle_tilt_left", "Tilt slowly your head to the left until you don&#180; feel the vibration of the device, then return to the starting position"),
    LIVENESS_TITLE_TILT_LEFT("assisted_selfie_liveness_title_tilt_left", "Tilt left"),
    LIVENESS_SUBTITLE_TILT_RIGHT("assisted_selfie_liveness_subtitle_tilt_right", "Tilt slowly your head to the right until you don&#180; feel the vibration of the device, then return to the starting position"),
    LIVENESS_TITLE_TILT_RIGHT("assisted_selfie_liveness_title_tilt_right", "Tilt right"),
    LIVENESS_SUBTITLE_CLOSE_EYES("assisted_selfie_liveness_subtitle_close_eyes", "Look straight at the device camera, close your eyes slowly until you don&#180;t feel the vibration of the device, then reopen them"),
    LIVENESS_TITLE_CLOSE_EYES("assisted_selfie_liveness_title_close_eyes", "Close eyes"),
    LIVENESS_SUBTITLE_SMILE("assisted_selfie_liveness_subtitle_smile", "Look straight at the device camera and slowly make a smile until you don&#180;t feel the vibration of the device"),
    LIVENESS_TITLE_SMILE("assisted_selfie_liveness_title_smile", "Smile"),
    CHECK_VIEW_TITLE("assisted_selfie_check_title", "The photo is visible"),
    CHECK_VIEW_SUBTITLE("assisted_selfie_check_subtitle", "The photo must be clear and not contain multiple faces or paintings that portray faces"),
    CHECK_VIEW_BUTTON_CONFIRM("assisted_selfie_check_button_accept_text", "THE PHOTO IS VISIBLE"),
    CHECK_VIEW_BUTTON_RETAKE("assisted_selfie_check_button_reject_text", "Restart liveness"),
    TITLE_ERROR_NO_FACE_FOUND("assisted_selfie_internal_check_title_error_no_face", "Error, no face in taken selfie"),
    TITLE_ERROR_MULTIPLE_FACES("assisted_selfie_internal_check_title_error_multiple_faces", "Error, more than a face in selfie"),
    TITLE_ERROR_FACE_NOT_ALIGNED("assisted_selfie_internal_check_title_error_face_not_aligned", "Error, face not aligned"),
    TITLE_ERROR_TOO_SMILING("assisted_selfie_internal_check_title_error_too_smiling_face", "Error, too smiling face"),
    TITLE_ERROR_EYES_ZONE_TOO_DARK("assisted_selfie_internal_check_title_error_eyes_zone_too_dark", "Error, eyes zone too dark"),
    TITLE_ERROR_ON_EYES("assisted_selfie_internal_check_title_error_on_eyes", "Error on selfie, one or more eye closed or not reachable"),
    TITLE_ERROR_ON_FACE_LANDMARKS("assisted_selfie_internal_check_title_error_on_face_landmark", "Error on selfie, one or more face landmark not reachable"),
    TITLE_ERROR_ON_SUNGLASSES_DETECTION("assisted_selfie_internal_check_title_error_on_sunglasses_detection", "Error on sunglasses detection"),
    SUBTITLE_ERROR_NO_FACE_FOUND("assisted_selfie_internal_check_subtitle_error_no_face", "The face must be clearly visible"),
    SUBTITLE_ERROR_MULTIPLE_FACES("assisted_selfie_internal_check_subtitle_error_multiple_faces", "Only one face needs to be framed"),
    SUBTITLE_ERROR_FACE_NOT_ALIGNED("assisted_selfie_internal_check_subtitle_error_face_not_aligned", "Make sure the face is aligned correctly"),
    SUBTITLE_ERROR_TOO_SMILING("assisted_selfie_internal_check_subtitle_error_too_smiling_face", "Don't smile too much"),
    SUBTITLE_ERROR_EYES_ZONE_TOO_DARK("assisted_selfie_internal_check_subtitle_error_eyes_zone_too_dark", "The eyes are not clearly visible"),
    SUBTITLE_ERROR_ON_EYES("assisted_selfie_internal_check_subtitle_error_on_eyes", "Both eyes must remain open"),
    SUBTITLE_ERROR_ON_FACE_LANDMARKS("assisted_selfie_internal_check_subtitle_error_on_face_landmark", "The face must be well positioned"),
    SUBTITLE_ERROR_ON_SUNGLASSES_DETECTION("assisted_selfie_internal_check_subtitle_error_on_sunglasses_detection", "Make sure you take off your sunglasses"),
    INTERNAL_CHECK_VIEW_BUTTON_RETAKE("assisted_selfie_internal_check_button_reject_text", "Retake photo");


    /**
     * This prefix is prepended to log messages so they can be traced to this enum in the INIT_LOG
     * output.
     */
    private static final String CLASS_NAME = "CustomString - ";
    /**
     * The key is fixed for each constant and is the name that getIdentifier searches for in the
     * two-argument setter.
     */
    private String resourceName;
    /**
     * Starts as the built-in default and is replaced by a setString overload that succeeds.
     */
    private String string;
    /**
     * Becomes true after the first setter that succeeds, and no code here resets it to false.
     */
    private boolean userDefined;

    /**
     * Every constant starts with its default text and with userDefined set to false.
     */
    private CustomString(String resourceName, String str) {
        this.resourceName = resourceName;
        string = str;
        userDefined = false;
    }

    /**
     * Returns whatever text is current, either the default or the last override.
     */
    public String getString() {
        return string;
    }

    /**
     * Tells the default text apart from customized text. For example, after a lookup of a missing
     * key it still returns false.
     */
    public boolean isUserDefined() {
        return userDefined;
    }

    /**
     * The literal is stored as given, with no check for null or empty, and it counts as user
     * defined.
     */
    synchronized protected void setString(String str) {
        string = str;
        userDefined = true;
    }

    /**
     * Resolves this constant's own resourceName in the host package. Synchronization on the
     * constant keeps the text and the flag from being interleaved by concurrent setters on that
     * constant.
     */
    synchronized protected void setString(Context context, Resources resources) {
        final String methodName = CLASS_NAME + "setString - ";
        // getIdentifier returns 0 when the package has no resource of type "string" with this
        // name. For example, if the host app defines assisted_selfie_start_button,
        // START_BUTTON_TEXT takes that text, and otherwise it keeps "Start".
        int resId = resources.getIdentifier(resourceName, "string", context.getPackageName());

        // A nonzero id means the resource exists, so getString can be called without failing on a
        // missing id.
        if (resId != 0) {
            string = resources.getString(resId);
            userDefined = true;
        } else {
            // A missing key is not fatal: only this log entry records it, and getString keeps
            // returning the previous text.
            Log.e("INIT_LOG", methodName + "Key not found! - " + resourceName);
        }
    }

    /**
     * Works like the two-argument overload, but looks up a key supplied by the caller, so a
     * constant can take its text from a resource with a different name. The stored resourceName is
     * neither used nor updated.
     */
    synchronized protected void setString(Context context, Resources resources, String key) {
        final String methodName = CLASS_NAME + "setString - ";
        // A null or unknown key leads to the logged branch below rather than to a replacement of
        // the text.
        int resId = resources.getIdentifier(key, "string", context.getPackageName());

        if (resId != 0) {
            string = resources.getString(resId);
            userDefined = true;
        } else {
            // The log names the key the caller passed, not the constant's own resourceName.
            Log.e("INIT_LOG", methodName + "Key not found! - " + key);
        }
    }
}
