/*
 * Holds the sizes of the data-entry screen's button, edit text and text view, each starting at 15
 * and replaceable directly or from a dimen resource in the host app's package. Both resource
 * overloads turn a name into an identifier, read it with Resources.getDimension and set
 * userDefined. They differ only in using the built-in name or one supplied by the caller.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public enum CustomDimension {
    TAKE_DATA_BTN_DIM("edocid_take_data_btn_dim", 15),
    TAKE_DATA_EDIT_TEXT_DIM("edocid_take_data_edit_text_dim", 15),
    TAKE_DATA_TEXTVIEW_TEXT_DIM("edocid_take_data_textview_text_dim", 15);

    private String resourceName;
    /**
     * The default 15 is returned unchanged, while values read through getDimension are already
     * converted to pixels.
     */
    private float dimension;
    private boolean userDefined;

    CustomDimension(String resourceName, float dimension) {
        this.resourceName = resourceName;
        this.dimension = dimension;
        userDefined = false;
    }

    public float getDimension() {
        return dimension;
    }
    public boolean isUserDefined() {
        return userDefined;
    }

    protected synchronized void setDimension(float dimension) {
        this.dimension = dimension;
        this.userDefined = true;
    }

    protected synchronized void setDimension(Context context, Resources res) {
        String prefixDebug = "CustomDimension - setValue - ";
        int identifier = res.getIdentifier(resourceName, "dimen", context.getPackageName());
        // getIdentifier returns 0 for an unknown name; then, or when reading the value fails, the
        // previous size and flag are kept.
        if (identifier != 0) {
            try {
                dimension = res.getDimension(identifier);
                userDefined = true;
            } catch (Resources.NotFoundException e) {
                Log.e("INIT_LOG", prefixDebug + "Value not valid for key - " + resourceName);
            }
        } else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + resourceName);
    }

    protected synchronized void setDimension(Context context, Resources res, String userDimName) {
        String prefixDebug = "CustomDimension - setValue - ";
        int identifier = res.getIdentifier(userDimName, "dimen", context.getPackageName());
        if (identifier != 0) {
            try {
                dimension = res.getDimension(identifier);
                userDefined = true;
            } catch (Resources.NotFoundException e) {
                Log.e("INIT_LOG", prefixDebug + "Value not valid for key - " + userDimName);
            }
        } else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + userDimName);
    }
}
