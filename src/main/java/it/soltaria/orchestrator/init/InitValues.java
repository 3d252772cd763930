/*
 * Each constant carries a resource type and a value that starts as its default. setInitValue looks
 * for a resource named after the lowercased constant and, when it finds one, replaces the value
 * with that boolean, integer or string, which getValue then returns. The value is mutable and
 * belongs to the constant, so it is shared across the process. A lookup that finds nothing leaves
 * the current value as it is.
 */
package it.soltaria.orchestrator.init;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

/**
 * The settings the starters hand to the SDKs. Each one can be overridden by the host app with a
 * resource (string, integer or bool) named after the constant in lower case, for example
 * <tt>doc_capture_init_background_transparency</tt>; otherwise it keeps its default.
 */
public enum InitValues {

    EDOCID_INIT_LANGUAGE_CODE("string", "en"),
    EDOCID_INIT_PERFORMED_READING_TASKS("bool", true),
    EDOCID_INIT_CUSTOM_SEARCH_ANIMATION("bool", false),
    EDOCID_INIT_ANIMATION_IMAGES_ASSET_PATH("string", null),
    EDOCID_INIT_READ_NIS("bool", false),

    DOC_CAPTURE_INIT_LANGUAGE_CODE("string", "en"),
    DOC_CAPTURE_INIT_NO_DETECTION_SHOOT_BUTTON("bool", false),
    DOC_CAPTURE_INIT_NO_DETECTION_SHOOT_BUTTON_TIMEOUT("integer", 0),
    DOC_CAPTURE_INIT_BACKGROUND_TRANSPARENCY("integer", 204),
    DOC_CAPTURE_INIT_CAMERA_ORIENTATION("string", "sensor"),
    DOC_CAPTURE_INIT_DOCUMENT_OVERLAY_TRANSPARENCY("integer", 153),
    DOC_CAPTURE_INIT_IMAGES_COMPRESSION_LEVEL("integer", 0),
    DOC_CAPTURE_INIT_INSTRUCTIONS("bool", false),
    DOC_CAPTURE_INIT_DETECTOR_OUTLINE("bool", false),

    ASSISTED_SELFIE_INIT_LANGUAGE_CODE("string", "en"),
    ASSISTED_SELFIE_INIT_ANIMATION_IMAGES_ASSET_PATH("string", null),
    ASSISTED_SELFIE_INIT_CONTINUOUS_FACE_TRACKING("bool", false),
    ASSISTED_SELFIE_INIT_CHECK_STEPS_TIMEOUT("integer", 5000),
    ASSISTED_SELFIE_INIT_BACKGROUND_TRANSPARENCY("integer", 4),
    ASSISTED_SELFIE_INIT_START_BUTTON("bool", false),
    ASSISTED_SELFIE_INIT_ENABLE_CHECK_VIEW("bool", false),
    ASSISTED_SELFIE_INIT_MAX_RETRIES("integer", 3),
    ASSISTED_SELFIE_INIT_DISABLE_RETRIES_RANDOMNESS("bool", false);

    private final String resourceType;
    /**
     * Holds a Boolean, Integer or String depending on the type, or null for the asset paths by
     * default; callers cast what getValue returns.
     */
    private Object value;

    InitValues(String resourceType, Object defaultValue) {
        this.resourceType = resourceType;
        this.value = defaultValue;
    }

    public Object getValue() {
        return value;
    }

    synchronized void setInitValue(Context context, Resources resources) {
        // Locale.ROOT keeps the lowercase name the same on every device, e.g. under a Turkish
        // locale, where 'I' would otherwise lower to a dotless i.
        String resourceName = name().toLowerCase(Locale.ROOT);
        int resId = resources.getIdentifier(resourceName, resourceType, context.getPackageName());
        // getIdentifier returns 0 when no such resource exists; e.g. without
        // doc_capture_init_background_transparency the value stays 204.
        if (resId == 0) {
            Log.d("INIT_LOG", "Key not found, default kept - " + resourceName);
        } else if ("bool".equals(resourceType)) {
            value = resources.getBoolean(resId);
        } else if ("integer".equals(resourceType)) {
            value = resources.getInteger(resId);
        } else {
            value = resources.getString(resId);
        }
    }
}
