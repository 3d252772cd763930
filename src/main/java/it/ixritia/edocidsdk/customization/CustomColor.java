/*
 * Holds, per UI element, a resource name and a color that starts at a built-in default. Each enum
 * constant is a single process-wide instance, so a color set on it applies wherever getColor is
 * read afterwards. The color can be set directly, or by looking up a color resource of the given
 * name in the app's package. When the lookup fails, the current color stays and an error is
 * logged.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

public enum CustomColor {
    /**
     * Each constant pairs the color resource name looked up by setColor(Context, Resources) with
     * the default used until then.
     */
    TAKE_DATA_BTN_OK_TEXT("edocid_take_data_button_ok_text", Color.WHITE),
    TAKE_DATA_BTN_CLEAR_TEXT("edocid_take_data_button_clear_text", Color.BLACK),
    TAKE_DATA_BTN_OK_BACKGROUND("edocid_take_data_button_ok_background", Color.parseColor("#1565C0")),
    TAKE_DATA_BTN_CLEAR_BACKGROUND("edocid_take_data_button_clear_background", Color.LTGRAY),
    TAKE_DATA_DOC_NUMBER_TEXT("edocid_take_data_doc_number_text", Color.BLACK),
    TAKE_DATA_EXP_DATE("edocid_take_data_expiration_date_text", Color.BLACK),
    TAKE_DATA_DATE_OF_BIRTH("edocid_take_data_date_of_birth_text", Color.BLACK),
    TAKE_DATA_TEXT_INFO("edocid_take_data_text_info_text", Color.BLACK),
    TEXT("edocid_text", Color.BLACK),
    LAYOUT_BACKGROUND("edocid_layout_background", Color.WHITE);

    private String resourceName;
    /**
     * Not final: the setters below replace it at run time, and getColor returns the latest value.
     */
    private int color;

    CustomColor(String resourceName, int color) {
        this.resourceName = resourceName;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Replaces the color directly, without any resource lookup.
     */
    protected synchronized void setColor(int color) {
        this.color = color;
    }

    protected synchronized void setColor(Context context, Resources res) {
        String prefixDebug = "CustomColor - setValue - ";
        // getIdentifier returns 0 when no color resource of this name exists in the app's package.
        int identifier = res.getIdentifier(resourceName, "color", context.getPackageName());
        // An identifier of 0 leaves the previous color in place and only logs the missing name; a
        // found resource is read with a null theme.
        if (identifier != 0)
            color = ResourcesCompat.getColor(res, identifier, null);
        else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + resourceName);
    }
}
