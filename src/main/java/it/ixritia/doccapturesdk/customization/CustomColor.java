/*
 * Holds the SDK's customizable colors as mutable enum constants, each pairing a color resource
 * name with a built-in default. A setColor overload replaces a constant's value, either with an
 * explicit ARGB int or by resolving a color resource in the host app's package, and marks the
 * constant user-defined. Many constants override getColor so that, until they are set themselves,
 * they return another constant's color (mostly TEXT or BACKGROUND) rather than their own default.
 * The constants are singletons, so every value set lives for the whole process and every reader of
 * that constant sees it.
 */
package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each constant's state is its resource name, current ARGB color and userDefined flag, and the
 * setters synchronize on the constant itself. Fallback overrides read other constants at call
 * time, so setting TEXT also changes every unset constant that falls back to it.
 */
public enum CustomColor {

    /**
     * Base of the text fallback chain: its getColor is not overridden, so an unset TEXT returns
     * opaque black.
     */
    TEXT("doc_capture_text", Color.parseColor("#000000")),
    BACKGROUND("doc_capture_background", Color.parseColor("#00000000")),
    /**
     * The overrides check this constant's own flag, not the target's. The constructor default here
     * is therefore never returned: while unset, the result is whatever BACKGROUND.getColor() gives
     * at that moment.
     */
    SELECTION_BACKGROUND("doc_capture_selection_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.BACKGROUND.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    SELECTION_BUTTON_ACCEPT("doc_capture_selection_button_accept", Color.parseColor("#ff0000")),
    SELECTION_BUTTON_ACCEPT_TEXT("doc_capture_selection_button_accept_text", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    INSTRUCTIONS_BACKGROUND("doc_capture_instructions_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.BACKGROUND.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    INSTRUCTIONS_BUTTON_ACCEPT("doc_capture_instructions_button_accept", Color.parseColor("#898388")),
    INSTRUCTIONS_BUTTON_ACCEPT_TEXT("doc_capture_instructions_button_accept_text", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    INSTRUCTIONS_BUTTONS_BACK_EXIT("doc_capture_instructions_buttons_back_exit", Color.parseColor("#ffffff")),
    /**
     * Example: with nothing set, CAMERA_TITLE returns TEXT's opaque black rather than the white
     * passed here; once TEXT is set to white, it returns white.
     */
    CAMERA_TITLE("doc_capture_camera_title", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CAMERA_SUBTITLE("doc_capture_camera_subtitle", Color.parseColor("#FFFFFF")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    /**
     * Shares its resource name with the CustomDrawable constant of the same name, but setColor
     * looks it up under the color type, so the two resolve to different resources.
     */
    CAMERA_BUTTON_SHUTTER("doc_capture_camera_button_shutter", Color.TRANSPARENT),
    CAMERA_BUTTONS_BACK_EXIT("doc_capture_camera_buttons_back_exit", Color.parseColor("#ffffff")),
    CHECK_BACKGROUND("doc_capture_check_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.BACKGROUND.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_BUTTON_ACCEPT("doc_capture_check_button_accept", Color.TRANSPARENT),
    CHECK_BUTTON_REJECT("doc_capture_check_button_reject", Color.TRANSPARENT),
    CHECK_BUTTON_ROTATE_YES("doc_capture_check_button_rotate", Color.TRANSPARENT),
    CHECK_BUTTON_ROTATE_NO("doc_capture_check_button_accept_rotate", Color.TRANSPARENT),
    CHECK_MODAL_BACKGROUND("doc_capture_check_modal_background", Color.parseColor("#00000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                // Uses CHECK_BACKGROUND's getColor(), so CHECK_BACKGROUND's fallback to
                // BACKGROUND is applied. With the transparent default, the result is opaque
                // black (see getDarkerColor).
                return getDarkerColor(CustomColor.CHECK_BACKGROUND.getColor());
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_MODAL_TITLE("doc_capture_check_title", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_MODAL_SUBTITLE("doc_capture_check_subtitle", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_MODAL_ROTATE_TITLE("doc_capture_check_rotate_title", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_MODAL_ROTATE_SUBTITLE("doc_capture_check_rotate_subtitle", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_BUTTONS_BACK_EXIT("doc_capture_check_buttons_back_exit", Color.parseColor("#ffffff")),
    CHECK_BUTTON_ACCEPT_TEXT("doc_capture_check_button_accept_text", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_BUTTON_REJECT_TEXT("doc_capture_check_button_reject_text", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_BUTTON_ROTATE_TEXT_YES("doc_capture_check_button_rotate_text", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    CHECK_BUTTON_ROTATE_TEXT_NO("doc_capture_check_button_accept_rotate_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return CustomColor.TEXT.getColor();
            } else {
                return super.getColor();
            }
        }
    },
    /**
     * From here to the end, the fallback is a fixed literal equal to the constructor default, so
     * while unset the override returns the same value the base getter would.
     */
    PHOTO_ZOOM_BACKGROUND("doc_capture_photozoom_background", Color.parseColor("#000000")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return Color.parseColor("#000000");
            } else {
                return super.getColor();
            }
        }
    },
    PHOTO_ZOOM_BACK_BUTTON("doc_capture_photozoom_back_button", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return Color.parseColor("#ffffff");
            } else {
                return super.getColor();
            }
        }
    },
    DIALOG_BACKGROUND("doc_capture_dialog_background", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return Color.parseColor("#ffffff");
            } else {
                return super.getColor();
            }
        }
    },
    DIALOG_BUTTON_TEXT_COLOR("doc_capture_dialog_button_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return Color.parseColor("#ffffff");
            } else {
                return super.getColor();
            }
        }
    },
    DIALOG_TITLE_TEXT_COLOR("doc_capture_dialog_title_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return Color.parseColor("#ffffff");
            } else {
                return super.getColor();
            }
        }
    },
    DIALOG_MESSAGE_TEXT_COLOR("doc_capture_dialog_message_text", Color.parseColor("#ffffff")) {
        @Override
        public int getColor() {
            if (!this.isUserDefined()) {
                return Color.parseColor("#ffffff");
            } else {
                return super.getColor();
            }
        }
    };

    private static final String CLASS_NAME = "CustomColor - ";
    private String resourceName;
    /**
     * Starts as the constructor default and is replaced by each successful setColor call.
     */
    private int color;
    /**
     * Only the setColor overloads set this to true, and nothing resets it, so once set a constant
     * stops falling back.
     */
    private boolean userDefined;

    CustomColor(String resourceName, int color) {
        this.resourceName = resourceName;
        this.color = color;
        this.userDefined = false;
    }

    /**
     * Returns the stored value with no fallback; overriding constants reach this through super
     * only when they are user-defined.
     */
    public int getColor() {
        return this.color;
    }

    public boolean isUserDefined() {
        return this.userDefined;
    }

    /**
     * Takes any int as ARGB without validation and marks the constant user-defined, which disables
     * its fallback from then on.
     */
    protected synchronized void setColor(int color) {
        this.color = color;
        this.userDefined = true;
    }

    /**
     * Resolves this constant's own resourceName as a color in the host app's package. On a missing
     * name or an unreadable value it only logs, leaving color and userDefined as they were, so the
     * previous value or the fallback stays in effect.
     */
    protected synchronized void setColor(Context context, Resources resources) {
        final String TAG = CLASS_NAME + "setValue - ";
        // getIdentifier returns 0 when no resource with that name and type exists, which the check
        // below relies on.
        int drawableResId = resources.getIdentifier(resourceName, "color", context.getPackageName());
        if (drawableResId != 0) { // key found
            try {
                this.color = ResourcesCompat.getColor(resources, drawableResId, null);
                // The flag is set only after the read succeeds, so a thrown NotFoundException
                // leaves the constant unset.
                this.userDefined = true;
            } catch (Resources.NotFoundException e) {
                Log.e("INIT_LOG", TAG + "Value not valid for key - " + resourceName);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Key not found! - " + resourceName);
        }
    }

    /**
     * Same as the two-argument overload but resolves the given name instead of this constant's
     * own. The parameter shadows the field, so the lookup and the log messages use the argument,
     * and a successful read still marks this constant user-defined.
     */
    protected synchronized void setColor(Context context, Resources resources, String resourceName) {
        final String TAG = CLASS_NAME + "setValue - ";
        int drawableResId = resources.getIdentifier(resourceName, "color", context.getPackageName());
        if (drawableResId != 0) { // key found
            try {
                this.color = ResourcesCompat.getColor(resources, drawableResId, null);
                this.userDefined = true;
            } catch (Resources.NotFoundException e) {
                Log.e("INIT_LOG", TAG + "Value not valid for key - " + resourceName);
            }
        } else {
            Log.e("INIT_LOG", TAG + "Key not found! - " + resourceName);
        }
    }

    /**
     * Blends the color 20% toward black, then drops the alpha, so the result is always opaque.
     * Example: red 0xFFFF0000 keeps 255 * 0.8 = 204 of its red, giving "#CC0000", which parses to
     * 0xFFCC0000.
     */
    private static int getDarkerColor(int color) {
        int darkerColor = ColorUtils.blendARGB(color, Color.BLACK, 0.2f) & 0x00FFFFFF;
        // The 0x00FFFFFF mask leaves exactly six hex digits, and parseColor reads a six-digit
        // string as fully opaque.
        return Color.parseColor(String.format("#%06X", darkerColor));
    }

    /**
     * Inverts each RGB channel and keeps alpha. Example: 0xFF336699 becomes 0xFFCC9966, since 255
     * - 0x33 = 0xCC, 255 - 0x66 = 0x99 and 255 - 0x99 = 0x66.
     */
    private static int getContrastColor(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, 255 - r, 255 - g, 255 - b);
    }

    /**
     * Accepts only '#' followed by exactly 3, 6 or 8 hex digits in either case, and logs the
     * expected pattern on a mismatch. Example: "#fff" and "#80FF0000" pass, while "#ffff" and
     * "fff" fail.
     */
    private static boolean isRgbColor(String color) {
        final String TAG = CLASS_NAME + "isRgbColor - ";
        Pattern pattern;
        Matcher matcher;
        String PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$";
        pattern = Pattern.compile(PATTERN);
        matcher = pattern.matcher(color);
        if (!matcher.matches())
            Log.e("CONFIG_UTILS_LOG", TAG + "Error, invalid color! Expected pattern: " + PATTERN);
        return matcher.matches();
    }
}
