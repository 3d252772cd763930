/*
 * Maps the SDK's replaceable images to drawable resource IDs in the host app's package, resolved
 * by name through a setDrawableId overload. Unlike the color and font enums, it has no built-in
 * default or user-defined flag: getId returns whatever ID was last resolved.
 */
package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public enum CustomDrawable {

    BUTTON_EXIT("doc_capture_top_button_exit"),
    BUTTON_BACK("doc_capture_top_button_back"),
    INSTRUCTIONS_ELECTRONIC_ID_FRONT("doc_capture_instructions_eidc_front"),
    INSTRUCTIONS_ELECTRONIC_ID_BACK("doc_capture_instructions_eidc_back"),
    INSTRUCTIONS_PAPER_ID_INSIDE("doc_capture_instructions_pidc_inside"),
    INSTRUCTIONS_PAPER_ID_COVER("doc_capture_instructions_pidc_cover"),
    INSTRUCTIONS_DRIVING_LICENCE_CARD_FRONT("doc_capture_instructions_dlc_front"),
    INSTRUCTIONS_DRIVING_LICENCE_CARD_BACK("doc_capture_instructions_dlc_back"),
    INSTRUCTIONS_HEALTH_INSURANCE_CARD_FRONT("doc_capture_instructions_hic_front"),
    INSTRUCTIONS_HEALTH_INSURANCE_CARD_BACK("doc_capture_instructions_hic_back"),
    INSTRUCTIONS_PASSPORT_INSIDE("doc_capture_instructions_passport_inside"),
    INSTRUCTIONS_PASSPORT_COVER("doc_capture_instructions_passport_cover"),
    INSTRUCTIONS_RESIDENCE_PERMIT_CARD_FRONT("doc_capture_instructions_rpc_front"),
    INSTRUCTIONS_RESIDENCE_PERMIT_CARD_BACK("doc_capture_instructions_rpc_back"),
    CAMERA_BUTTON_FLASH_ON("doc_capture_camera_button_flash_on"),
    CAMERA_BUTTON_FLASH_OFF("doc_capture_camera_button_flash_off"),
    CAMERA_BUTTON_SHUTTER("doc_capture_camera_button_shutter");

    private static final String CLASS_NAME = "CustomDrawable - ";
    /**
     * Stays 0, which is not a valid resource ID, until a lookup succeeds; a failed lookup keeps
     * the previous value.
     */
    private int drawableId;
    private String resourceName;

    CustomDrawable(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getId() {
        return this.drawableId;
    }

    /**
     * Resolves this constant's own resourceName as a drawable; getIdentifier returns 0 when the
     * name is absent, and then only an error is logged.
     */
    protected synchronized void setDrawableId(Context context, Resources resources) {
        final String TAG = CLASS_NAME + "setValue - ";
        int drawableResId = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        if (drawableResId != 0) { // key found
            this.drawableId = drawableResId;
        } else {
            Log.e("INIT_LOG", TAG + "Key not found! - " + resourceName);
        }
    }

    /**
     * Same lookup with a name supplied by the caller. The result is still stored on this constant,
     * so one image slot can be pointed at any drawable in the package.
     */
    protected synchronized void setDrawableId(Context context, Resources resources, String resouceName) {
        final String TAG = CLASS_NAME + "setValue - ";
        int drawableResId = resources.getIdentifier(resouceName, "drawable", context.getPackageName());
        if (drawableResId != 0) { // key found
            this.drawableId = drawableResId;
        } else {
            Log.e("INIT_LOG", TAG + "Key not found! - " + resouceName);
        }
    }
}
