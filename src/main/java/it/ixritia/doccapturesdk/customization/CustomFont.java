/*
 * Holds the SDK's customizable typefaces as enum constants that default to Typeface.DEFAULT. TITLE
 * and SUBTITLE return PRIMARY's typeface while they are unset themselves, so setting PRIMARY alone
 * restyles all three.
 */
package it.ixritia.doccapturesdk.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

public enum CustomFont {

    PRIMARY("doc_capture_font", Typeface.DEFAULT),
    TITLE("doc_capture_font_title", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            if (!this.isUserDefined()) {
                return CustomFont.PRIMARY.getTypeface();
            } else {
                return super.getTypeface();
            }
        }
    },
    SUBTITLE("doc_capture_font_subtitle", Typeface.DEFAULT) {
        @Override
        public Typeface getTypeface() {
            if (!this.isUserDefined()) {
                return CustomFont.PRIMARY.getTypeface();
            } else {
                return super.getTypeface();
            }
        }
    };

    private static final String CLASS_NAME = "CustomFont - ";
    private String resourceName;
    private Typeface typeface;
    /**
     * Set to true by a successful setTypeface call and never reset.
     */
    private boolean userDefined;

    CustomFont(String resourceName, Typeface typeface) {
        this.resourceName = resourceName;
        this.typeface = typeface;
        this.userDefined = false;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public boolean isUserDefined() {
        return this.userDefined;
    }

    /**
     * Stores the given typeface as is and, for TITLE or SUBTITLE, turns off the fallback to
     * PRIMARY.
     */
    protected synchronized void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.userDefined = true;
    }

    /**
     * Looks up this constant's resourceName as a font in the host app's package. When the name is
     * absent it only logs, keeping the current typeface and leaving any fallback in effect.
     */
    protected synchronized void setTypeface(Context context, Resources resources) {
        final String TAG = CLASS_NAME + "setValue - ";
        int fontResId = resources.getIdentifier(resourceName, "font", context.getPackageName());
        if (fontResId != 0) { // key found
            this.typeface = ResourcesCompat.getFont(context, fontResId);
            this.userDefined = true;
        } else {
            Log.e("INIT_LOG", TAG + "Key not found! - " + resourceName);
        }
    }
}
