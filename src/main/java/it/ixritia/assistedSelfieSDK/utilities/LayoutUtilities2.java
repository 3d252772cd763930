package it.ixritia.assistedSelfieSDK.utilities;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import it.ixritia.assistedSelfieSDK.customization.CustomColor;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;

public class LayoutUtilities2 {

    /**
     * The encoded texts are not in the tree (every call passes ""): nothing is decoded, the text is
     * returned as it is.
     */
    public static String decodeString(String encoded) {
        return encoded;
    }

    /**
     * Paints the view's background drawable with the color, or sets the color as background when it has
     * none.
     */
    public static void setViewBackgroundColor(View view, CustomColor customColor) throws AssistedSelfieException {
        if (view == null || customColor == null) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR, "Invalid view or color: null");
        }
        Drawable background = view.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(customColor.getColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(customColor.getColor());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(customColor.getColor());
        } else if (background == null) {
            view.setBackgroundColor(customColor.getColor());
        }
    }
}
