/*
 * Keeps a color for each part of the selfie screens on the enum constants themselves, so every
 * screen reads the same shared values. Each constant starts from a built-in default with
 * userDefined false. The setColor overloads replace it, either with a given int or with a color
 * resource looked up by name in the host app's package, and mark it user defined only when that
 * succeeds. Many constants override getColor to return a base constant's color (TEXT, BACKGROUND,
 * BUTTON_BACKGROUND, PHOTO_COUNTDOWN_TITLE) or a fixed value until they are set themselves.
 * Changing a base therefore recolors every element that has not been customized.
 */
package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum CustomColor {
    TEXT("assisted_selfie_text", Color.parseColor("#FFFFFF")),
    BACKGROUND("assisted_selfie_default_background", Color.parseColor("#00000000")),
    /**
     * Default 0 is fully transparent black, so every button background that falls back here shows
     * nothing until BUTTON_BACKGROUND or the constant itself is set.
     */
    BUTTON_BACKGROUND("assisted_selfie_button_background", 0),

    /**
     * Constant bodies make these anonymous subclasses, and the fallback is read on each getColor
     * call, so a later change to TEXT shows up here too.
     */
    START_TITLE("assisted_selfie_start_title", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    START_SUBTITLE("assisted_selfie_start_subtitle", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    START_BUTTON_TEXT("assisted_selfie_start_button_text", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    START_BUTTON_BACKGROUND("assisted_selfie_start_button_background", 0) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BUTTON_BACKGROUND.getColor() : super.getColor();
        }
    },
    /**
     * The constructor argument reads BACKGROUND while the enum is being built, which works only
     * because BACKGROUND is declared above. It captures BACKGROUND's default at class load, but
     * the override returns BACKGROUND's current color anyway until this constant is set.
     */
    BUTTONS_BACK_EXIT("assisted_selfie_buttons_back_exit", BACKGROUND.getColor()) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },

    /**
     * Base for the countdown counter and the alignment warnings; both return this color until they
     * are set.
     */
    PHOTO_COUNTDOWN_TITLE("assisted_selfie_photo_countdown_title", Color.GREEN),
    PHOTO_COUNTDOWN_COUNTER("assisted_selfie_photo_countdown_counter", Color.GREEN) {
        @Override
        public int getColor() {
            return !isUserDefined() ? PHOTO_COUNTDOWN_TITLE.getColor() : super.getColor();
        }
    },

    /**
     * When unset, this returns PHOTO_COUNTDOWN_TITLE's color, green by default, not its own stored
     * red.
     */
    PHOTO_ALIGNMENT_WARNINGS("assisted_selfie_photo_warnings", Color.RED) {
        @Override
        public int getColor() {
            return !isUserDefined() ? PHOTO_COUNTDOWN_TITLE.getColor() : super.getColor();
        }
    },

    LIVENESS_TITLE("assisted_selfie_liveness_title", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    LIVENESS_SUBTITLE("assisted_selfie_liveness_subtitle", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },

    PROCESS_DATA_BACKGROUND("assisted_selfie_process_data_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },

    CHECK_VIEW_BACKGROUND_COLOR("assisted_selfie_check_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },
    /**
     * The stored white default is not what getColor returns here: until this constant is set, the
     * override yields BACKGROUND, which is transparent by default.
     */
    CHECK_VIEW_MODAL_BACKGROUND_COLOR("assisted_selfie_check_modal_background", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },
    CHECK_VIEW_TITLE_COLOR("assisted_selfie_check_title", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    CHECK_VIEW_SUBTITLE_COLOR("assisted_selfie_check_subtitle", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    CHECK_VIEW_BUTTON_ACCEPT_TEXT_COLOR("assisted_selfie_check_button_accept_text", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    CHECK_VIEW_BUTTON_REJECT_TEXT_COLOR("assisted_selfie_check_button_reject_text", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    /**
     * As with BUTTONS_BACK_EXIT, the argument needs BUTTON_BACKGROUND declared earlier and
     * captures its default of 0.
     */
    CHECK_VIEW_BUTTON_ACCEPT_BACKGROUND("assisted_selfie_check_button_accept", BUTTON_BACKGROUND.getColor()) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BUTTON_BACKGROUND.getColor() : super.getColor();
        }
    },
    CHECK_VIEW_BUTTON_REJECT_BACKGROUND("assisted_selfie_check_button_reject", BUTTON_BACKGROUND.getColor()) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BUTTON_BACKGROUND.getColor() : super.getColor();
        }
    },
    CHECK_BUTTONS_BACK_EXIT("assisted_selfie_check_buttons_back_exit", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },

    INTERNAL_CHECK_VIEW_BUTTON_REJECT_BACKGROUND("assisted_selfie_internal_check_button_reject", BUTTON_BACKGROUND.getColor()) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BUTTON_BACKGROUND.getColor() : super.getColor();
        }
    },
    INTERNAL_CHECK_VIEW_BUTTON_REJECT_TEXT_COLOR("assisted_selfie_internal_check_button_reject_text", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    INTERNAL_CHECK_BUTTONS_BACK_EXIT("assisted_selfie_internal_check_buttons_back_exit", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },
    INTERNAL_CHECK_VIEW_TITLE_COLOR("assisted_selfie_internal_check_title", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    INTERNAL_CHECK_VIEW_SUBTITLE_COLOR("assisted_selfie_internal_check_subtitle", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? TEXT.getColor() : super.getColor();
        }
    },
    INTERNAL_CHECK_VIEW_BACKGROUND_COLOR("assisted_selfie_internal_check_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },
    INTERNAL_CHECK_VIEW_MODAL_BACKGROUND_COLOR("assisted_selfie_internal_check_modal_background", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },

    PHOTO_ZOOM_BACK_BUTTON("assisted_selfie_photozoom_back_button", BACKGROUND.getColor()) {
        @Override
        public int getColor() {
            return !isUserDefined() ? BACKGROUND.getColor() : super.getColor();
        }
    },
    /**
     * Unlike most constants, the fallback here is a fixed black rather than another constant, so
     * it stays black whatever the base colors are.
     */
    PHOTO_ZOOM_BACKGROUND("assisted_selfie_photozoom_background", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? Color.parseColor("#000000") : super.getColor();
        }
    },

    /**
     * The dialog colors fall back to a fixed white, parsed on each call, that does not depend on
     * TEXT or BACKGROUND.
     */
    DIALOG_BACKGROUND("assisted_selfie_dialog_background", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? Color.parseColor("#ffffff") : super.getColor();
        }
    },
    DIALOG_BUTTON_TEXT_COLOR("assisted_selfie_dialog_button_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? Color.parseColor("#ffffff") : super.getColor();
        }
    },
    DIALOG_TITLE_TEXT_COLOR("assisted_selfie_dialog_title_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? Color.parseColor("#ffffff") : super.getColor();
        }
    },
    DIALOG_MESSAGE_TEXT_COLOR("assisted_selfie_dialog_message_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            return !isUserDefined() ? Color.parseColor("#ffffff") : super.getColor();
        }
    },
    ;

    private static final String CLASS_NAME = "CustomColor - ";

    private String resourceName;
    /**
     * Holds either the constructor default or the last value set; constants with a getColor
     * override ignore it while userDefined is false.
     */
    private int color;
    /**
     * Becomes true only through a setColor call that succeeds, and nothing here resets it to
     * false.
     */
    private boolean userDefined;

    CustomColor(final String resourceName, final int color) {
        this.resourceName = resourceName;
        this.color = color;
        this.userDefined = false;
    }

    public int getColor() {
        return color;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    /**
     * Takes the value as is, with no check, and marks the constant user defined, which switches
     * overriding constants from their fallback to this value.
     */
    protected synchronized void setColor(int color) {
        this.color = color;
        this.userDefined = true;
    }

    /**
     * Looks up a color resource named after this constant's resourceName in the host app's
     * package; getIdentifier gives 0 when there is none. On a miss or an invalid value it only
     * logs, leaving color and userDefined as they were. Locks on the constant.
     */
    protected synchronized void setColor(Context context, Resources resources) {
        final String LOG_TAG = CLASS_NAME + "setColor - ";
        int resourceId = resources.getIdentifier(resourceName, "color", context.getPackageName());
        if (resourceId != 0) {
            try {
                color = ResourcesCompat.getColor(resources, resourceId, null);
                userDefined = true;
            } catch (Resources.NotFoundException e) {
                Log.e("INIT_LOG", LOG_TAG + "Value not valid for key - " + resourceName);
            }
        } else {
            Log.e("INIT_LOG", LOG_TAG + "Key not found! - " + resourceName);
        }
    }

    /**
     * Same lookup under a resource name chosen by the caller; the parameter shadows the field, so
     * the stored resourceName does not change.
     */
    protected synchronized void setColor(Context context, Resources resources, String resourceName) {
        final String LOG_TAG = CLASS_NAME + "setColor - ";
        int resourceId = resources.getIdentifier(resourceName, "color", context.getPackageName());
        if (resourceId != 0) {
            try {
                color = ResourcesCompat.getColor(resources, resourceId, null);
                userDefined = true;
            } catch (Resources.NotFoundException e) {
                Log.e("INIT_LOG", LOG_TAG + "Value not valid for key - " + resourceName);
            }
        } else {
            Log.e("INIT_LOG", LOG_TAG + "Key not found! - " + resourceName);
        }
    }

    /**
     * Blends 20% toward black, then masks to the low 24 bits and reparses six hex digits, so the
     * result is always opaque. Example: for 0xFF808080 each channel is 128 * 0.8 = 102.4,
     * truncated to 102 (0x66), giving "#666666", which is 0xFF666666.
     */
    private static int getDarkerColor(int color) {
        final float DARKER_LEVEL = 0.2F;
        return Color.parseColor(String.format("#%06X", 0xFFFFFF & ColorUtils.blendARGB(color, Color.BLACK, DARKER_LEVEL)));
    }

    /**
     * Inverts each RGB channel and keeps alpha. Example: 0xFF336699 becomes 0xFFCC9966 (51→204,
     * 102→153, 153→102).
     */
    private static int getContrastColor(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a, 255 - r, 255 - g, 255 - b);
    }

    /**
     * Accepts a '#' followed by exactly 3, 6 or 8 hex digits of either case, so "#fff" and
     * "#80FFFFFF" pass while "#FFFF" and "FFFFFF" fail. A mismatch is logged before the boolean is
     * returned.
     */
    private static boolean isRgbColor(String value) {
        final String LOG_TAG = CLASS_NAME + "isRgbColor - ";
        final String EXPECTED_COLOR_FORMAT = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$";
        Pattern pattern = Pattern.compile(EXPECTED_COLOR_FORMAT);
        Matcher matcher = pattern.matcher(value);
        if (!matcher.matches()) {
            Log.e("CONFIG_UTILS_LOG", LOG_TAG + "Error, invalid color! Expected pattern: " + EXPECTED_COLOR_FORMAT);
        }
        return matcher.matches();
    }
}
