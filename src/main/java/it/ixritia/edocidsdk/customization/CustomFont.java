package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

/**
 * Holds the typefaces of the data-entry screen: PRIMARY is the base font, and the other three
 * constants use PRIMARY's typeface until they get their own. A font can be set directly or loaded
 * with ResourcesCompat from a font resource in the host app's package. Either way marks the
 * constant user-defined.
 */
public enum CustomFont {

    PRIMARY("edocid_take_data_default", Typeface.DEFAULT),
    EDIT_TEXT("edocid_take_data_edittext", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            // For example, after only PRIMARY is set, EDIT_TEXT still reports itself as not
            // user-defined and returns PRIMARY's new font.
            if (!isUserDefined())
                return PRIMARY.typeface;
            else
                return EDIT_TEXT.typeface;
        }
    },
    TEXT_VIEW("edocid_take_data_textview", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            if (!isUserDefined())
                return PRIMARY.typeface;
            else
                return TEXT_VIEW.typeface;
        }
    },
    BUTTON_TEXT("edocid_take_data_button", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            if (!isUserDefined())
                return PRIMARY.typeface;
            else
                return BUTTON_TEXT.typeface;
        }
    }
    ;

    private String resourceName;
    private Typeface typeface;
    private boolean userDefined;

    CustomFont(String resourceName, Typeface typeface) {
        this.resourceName = resourceName;
        this.typeface = typeface;
        userDefined = false;
    }

    public Typeface getTypeface() {
        return typeface;
    }
    public boolean isUserDefined() {
        return userDefined;
    }

    protected synchronized void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.userDefined = true;
    }

    protected synchronized void setTypeface(Context context, Resources res) {
        String prefixDebug = "CustomFont - setValue - ";
        int identifier = res.getIdentifier(resourceName, "font", context.getPackageName());
        // With identifier 0 there is no font resource of that name, so the current typeface and
        // flag stay as they were.
        if (identifier != 0) {
            typeface = ResourcesCompat.getFont(context, identifier);
            userDefined = true;
        } else
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + resourceName);
    }
}
