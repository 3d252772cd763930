/*
 * Holds fixed values shared as static members: probability and angle thresholds, face-size
 * fractions, durations with their tick intervals, file names, log tags, extra keys and request
 * codes. It also has one static routine that XORs a string's characters with two alternating keys.
 * The class keeps no state, and its members can be read without creating an instance.
 */
package it.ixritia.assistedSelfieSDK.utilities;

public class Constants {


    public final static float UNCOMPUTED_PROBABILITY = -1.0f;
    /**
     * The range is symmetric around zero and 40 wide, so the turn limits of -30 and 30 below both
     * fall outside it.
     */
    public static final float EULER_Y_MAX = 20f;
    public static final float EULER_Y_MIN = -20f;
    /**
     * FACE_WIDTH_XCENT and FACE_HEIGHT_XCENT below are each exactly 0.2 smaller than these oval
     * fractions.
     */
    public static final float FACE_OVAL_WIDTH_XCENT= 0.7f;
    public static final float FACE_OVAL_HEIGHT_XCENT= 0.6f;
    /**
     * A value such as 0.5 lies between EYES_CLOSED_THRESHOLD (0.4) and this threshold (0.6).
     */
    public static final float EYES_OPEN_THRESHOLD = 0.6F;
    public static final float SMILING_THRESHOLD_CHECK = 0.7F;
    public static final float EYES_CLOSED_THRESHOLD = 0.4F;
    public static final long TIME_FOR_DISCARD = 1000L;
    /**
     * Divided by TIME_FOR_TICK_NO_ACTION this gives 30000 / 1000 = 30 ticks, while
     * TIME_FOR_TAKE_PHOTO and TIME_FOR_DISCARD each give 1000 / 500 = 2 ticks of their own tick
     * constants.
     */
    public static final long TIME_FOR_NO_ACTION = 30000L;
    public static final float EULER_Z_TILT_LEFT = -22f;
    public static final float EULER_Y_ANGLE_NEGATIVE_FOR_TURN_LEFT_CONTROL = -30.0F;
    public static final float EULER_Y_ANGLE_POSITIVE_FOR_TURN_RIGHT_CONTROL = 30.0F;
    public static final long MAX_TIME_FOR_EACH_STEP = 5000L;
    public static final float EULER_Z_TILT_RIGHT = 22f;
    public static final float SMILING_THRESHOLD_STEP = 0.7F;
    public static final String CHECK_SELFIE_IMAGE = "checkSelfie.jpg";
    public static final int CAMERA_PERMISSION_CODE = 7;
    public static final String CHECK_SELFIE_TAG_LOG = "CHECK_SELFIE_TAG_LOG";
    public static final String CORE_F_H_TAG_LOG = "CORE_FLOW_H_LOG";
    public static final String MAIN_TAG_LOG = "MAIN_LOG";
    public static final String INIT_TAG_LOG = "INIT_LOG";
    public static final String CORE_F_HLP_TAG_LOG = "CORE_FLOW_HLP_LOG";
    public static final String INTENT_EXIT_PRESSED_TAG = "exit";
    public static final String TITLE_ERROR_CODE = "title_error_code";
    public static final String INPUT_OBJECT_STRING_FOR_INIT = "InputObject";
    public static final String SUBTITLE_ERROR_CODE = "subtitle_error_code";
    public static final int ASSISTED_SELFIE_CHECK_VIEW_CODE = 190;
    public static final String CANCEL_OPERATION = "cancel_operation";
    public static final String ASSISTED_SELFIE_CHECK_BUTTON_TAG_0 = "0";
    public static final String ASSISTED_SELFIE_CHECK_BUTTON_TAG_1 = "1";
    public static final String CONFIG_UTILS_TAG_LOG = "CONFIG_UTILS_LOG";
    public static final String MAX_SELFIE_RETRIES = "max_selfie_retries";
    public static final String DO_RANDOMNESS = "do_randomness";
    public static final String BACK_OPERATION = "back_operation";
    /**
     * Holds the same text as SELFIE_NAME, so changing one of them leaves the two constants out of
     * step.
     */
    public static final String PATH_SELFIE_IMAGE = "Selfie.jpg";
    public static final long TIME_FOR_TAKE_PHOTO = 1000L;
    public static final long TIME_FOR_TICK_NO_ACTION = 1000L;
    public static final long TIME_FOR_TICK_PHOTO = 500L;
    public static final long TIME_FOR_TICK_DISCARD = 500L;

    public static final String PROCESSOR_BASE_TAG_LOG = "PROCESSOR_BASE_TAG_LOG";

    public static final String SELFIE_NAME = "Selfie.jpg";
    public static final int CAMERA_VIEW_OVERLAY_DEFAULT_MAPPED_ALPHA = 4;
    public static final String SELFIE_REJECT = "selfie_reject";
    public static final String SELFIE_OK = "selfie_ok";
    public static final int SUNGLASSES_THRESHOLD_MAX = 50;
    public static final int SUNGLASSES_THRESHOLD_MIN = 0;

    public static final int INTEGRATING_APP_START_ACTIVITY_CODE = 777;


    public static final String INTEGRATING_APP_CODE_FOR_OUTPUT_OBJECT = "assistedSelfieOutputObject";
    public static final String UTILITIES_TAG_LOG = "UTILITIES_LOG";


    public static final float FACE_WIDTH_XCENT = 0.5F;
    public static final float FACE_HEIGHT_XCENT = 0.4F;


    // XORs the characters from the end, alternating the keys 44 and 94
    public static String decodeString(Object clear) {

        // A non-String argument throws ClassCastException here, and a null argument throws
        // NullPointerException on the next line.
        String encoded = (String) clear;
        int length = encoded.length();
        char[] decoded = new char[length];

        // Each pass handles two positions, and the last index always gets key 44. For length 4,
        // indices 3 and 1 use 44 while 2 and 0 use 94. For length 3, indices 2 and 0 use 44 and
        // index 1 uses 94, so which key an index gets depends on the length's parity. Empty input
        // skips the loop.
        for (int i = length - 1; i >= 0; i--) {
            decoded[i] = (char) (encoded.charAt(i) ^ 44);
            // For odd lengths this exits at index 0, so the second step never writes index -1.
            if (i == 0) break;
            i--;
            decoded[i] = (char) (encoded.charAt(i) ^ 94);

        }

        // XOR with the same key undoes itself, so passing the result through this method again
        // gives back the original input.
        return new String(decoded);

    }


}
