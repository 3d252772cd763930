/*
 * Records, for each enum constant, the id of a drawable resource in the host app, covering the
 * liveness icons and the top exit and back buttons. setDrawableId resolves the constant's resource
 * name, or a given one, to an id, and getId returns it to the screens.
 */
package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public enum CustomDrawable {
    LIVENESS_BLINK("assisted_selfie_liveness_blink"),
    LIVENESS_SMILE("assisted_selfie_liveness_smile"),
    LIVENESS_TILT_LEFT("assisted_selfie_liveness_tilt_left"),
    LIVENESS_TILT_RIGHT("assisted_selfie_liveness_tilt_right"),
    LIVENESS_TURN_LEFT("assisted_selfie_liveness_turn_left"),
    LIVENESS_TURN_RIGHT("assisted_selfie_liveness_turn_right"),

    EXIT_BUTTON("assisted_selfie_top_button_exit"),
    BACK_BUTTON("assisted_selfie_top_button_back"),
    ;

    private static final String CLASS_NAME = "CustomDrawable - ";

    private String resourceName;
    /**
     * Stays 0 until a lookup succeeds; a failed lookup only logs and keeps the previous id.
     */
    private int drawableId;

    CustomDrawable(final String resourceName) {
        this.resourceName = resourceName;
    }

    public int getId() {
        return drawableId;
    }

    protected synchronized void setDrawableId(Context context, Resources resources) {
        final String LOG_TAG = CLASS_NAME + "setDrawableId - ";
        int resourceId = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            drawableId = resourceId;
        } else {
            Log.e("INIT_LOG", LOG_TAG + "Key not found! - " + resourceName);
        }
    }

    /**
     * Looks up the given name instead; the parameter shadows the field, which stays unchanged.
     */
    protected synchronized void setDrawableId(Context context, Resources resources, String resourceName) {
        final String LOG_TAG = CLASS_NAME + "setDrawableId - ";
        int resourceId = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            drawableId = resourceId;
        } else {
            Log.e("INIT_LOG", LOG_TAG + "Key not found! - " + resourceName);
        }
    }
}
