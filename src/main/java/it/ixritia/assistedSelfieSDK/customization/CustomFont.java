/*
 * Holds the typefaces for the selfie screens on the enum constants. Each starts as the platform
 * default. setTypeface replaces it with a given Typeface or with a font resource found by name in
 * the host app, and marks it user defined. TITLE and SUBTITLE return PRIMARY's typeface until they
 * are set themselves, so setting PRIMARY alone restyles all three.
 */
package it.ixritia.assistedSelfieSDK.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

public enum CustomFont {
    PRIMARY("assisted_selfie_font", Typeface.DEFAULT),
    TITLE("assisted_selfie_font_title", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            return !isUserDefined() ? PRIMARY.getTypeface() : super.getTypeface();
        }
    },
    SUBTITLE("assisted_selfie_font_subtitle", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            return !isUserDefined() ? PRIMARY.getTypeface() : super.getTypeface();
        }
    },
    ;

    private static final String CLASS_NAME = "CustomFont - ";

    private String resourceName;
    private Typeface typeface;
    private boolean userDefined;

    CustomFont(final String resourceName, final Typeface typeface) {
        this.resourceName = resourceName;
        this.typeface = typeface;
        this.userDefined = false;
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

    /**
     * Only a found resource id changes the typeface and userDefined; a miss logs and keeps the
     * current values. Locks on the constant.
     */
    protected synchronized void setTypeface(Context context, Resources resources) {
        final String LOG_TAG = CLASS_NAME + "setTypeface - ";
        int resourceId = resources.getIdentifier(resourceName, "font", context.getPackageName());
        if (resourceId != 0) {
            typeface = ResourcesCompat.getFont(context, resourceId);
            userDefined = true;
        } else {
            Log.e("INIT_LOG", LOG_TAG + "Key not found! - " + resourceName);
        }
    }
}
