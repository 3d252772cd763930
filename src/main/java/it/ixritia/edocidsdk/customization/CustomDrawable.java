/*
 * Resolves the drawable ids for the reading-done image and the back and exit buttons by looking
 * names up in the host app's package. Each lookup uses either the built-in name or one supplied by
 * the caller.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public enum CustomDrawable {
    EDOCID_DONE("edocid_nfc_reading_done"),
    EDOCID_BACK_BUTTON("edocid_back_button"),
    EDOCID_EXIT_BUTTON("edocid_exit_button");

    private String resourceName;
    /**
     * Stays 0 until a setDrawableId call finds its name; a failed lookup logs the name and keeps
     * the earlier id.
     */
    private int drawableId;

    CustomDrawable(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getId() { return drawableId; }

    protected synchronized void setDrawableId(Context context, Resources res) {
        String prefixDebug = "CustomDrawable - setValue - ";
        int identifier = res.getIdentifier(resourceName, "drawable", context.getPackageName());
        if (identifier != 0)
            drawableId = identifier;
        else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + resourceName);
    }

    protected synchronized void setDrawableId(Context context, Resources res, String userDrawableName) {
        String prefixDebug = "CustomDrawable - setValue - ";
        int identifier = res.getIdentifier(userDrawableName, "drawable", context.getPackageName());
        if (identifier != 0)
            drawableId = identifier;
        else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + userDrawableName);
    }
}
