/*
 * Applies colours and image resources to Android views, logging problems under a shared prefix
 * instead of failing. The one exception is applyCustomColor, which throws a DocCaptureException
 * when its view or colour is null. applyCustomColor reads the view's existing background and
 * passes it to applyBackgroundColor, which recolours that drawable in place by its concrete type.
 * Any shape the background already has is therefore kept. decodeString is a standalone helper that
 * reverses a character-wise XOR over a string.
 */
package it.ixritia.doccapturesdk.utilities;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import it.ixritia.doccapturesdk.core.hough.HoughAccumulator;
import it.ixritia.doccapturesdk.customization.CustomColor;
import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;

public class LayoutUtilities {
    private static final String logPrefix = "ConfigurationUtils - ";
    /**
     * Recolours the drawable in place by its concrete type. ShapeDrawable, GradientDrawable and
     * ColorDrawable are handled; a drawable of any other type is left unchanged with nothing
     * logged. A null drawable only produces a debug-level log entry.
     */
    private static void applyBackgroundColor(Drawable drawable, int color) {
        String logPrefix = LayoutUtilities.logPrefix + HoughAccumulator.unscramble("");
        if (drawable == null) {
            final String finalLogPrefix = logPrefix;
            Log.d("CONFIG_UTILS_LOG", new StringBuilder().insert(0, finalLogPrefix).append(HoughAccumulator.unscramble("")).toString());
        } else {
            if (drawable instanceof ShapeDrawable) {
                ShapeDrawable shapeDrawable = (ShapeDrawable) drawable;
                // A ShapeDrawable has no direct colour setter, so its colour is set through its
                // Paint, and the change shows the next time the drawable is drawn.
                Paint paint = shapeDrawable.getPaint();

                if (paint == null) {
                    final String finalLogPrefix2 = logPrefix;
                    Log.d("CONFIG_UTILS_LOG", new StringBuilder().insert(0, finalLogPrefix2).append(HoughAccumulator.unscramble("")).toString());
                } else {
                    paint.setColor(color);
                }
            } else {
                if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    gradientDrawable.setColor(color);
                } else {
                    if (drawable instanceof ColorDrawable) {
                        ColorDrawable colorDrawable = (ColorDrawable) drawable;
                        colorDrawable.setColor(color);
                    }
                }
            }
        }
    }

    /**
     * Both null checks come before any view access, and each logs at error level before throwing
     * ERROR_ON_LOAD_CUSTOM_COLOR, so a caller that catches the exception still leaves a trace in
     * the log.
     */
    public static void applyCustomColor(View elementView, CustomColor customColor) throws DocCaptureException {
        String logPrefix = LayoutUtilities.logPrefix + HoughAccumulator.unscramble("");

        if (elementView == null) {
            final String finalLogPrefix = logPrefix;
            Log.e("CONFIG_UTILS_LOG", new StringBuilder().insert(0, finalLogPrefix).append(HoughAccumulator.unscramble("")).toString());
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR, HoughAccumulator.unscramble(""));
        }
        if (customColor == null) {
            final String finalLogPrefix2 = logPrefix;
            Log.e("CONFIG_UTILS_LOG", new StringBuilder().insert(0, finalLogPrefix2).append(HoughAccumulator.unscramble("")).toString());
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR, HoughAccumulator.unscramble(""));
        }

        Drawable background = elementView.getBackground();

        // With no background drawable there is nothing to recolour, so a plain colour background
        // is set. Otherwise the existing drawable is modified, which keeps its shape or gradient
        // form.
        if (background != null) {
            applyBackgroundColor(background, customColor.getColor());
        } else {
            elementView.setBackgroundColor(customColor.getColor());
        }

    }

    /**
     * Unlike applyCustomColor, a null view here only produces an error log entry under a different
     * tag, and no exception reaches the caller.
     */
    public static void setImageResourceOrLog(ImageView imageView, int imageResourceID) {
        String logPrefix = LayoutUtilities.logPrefix + HoughAccumulator.unscramble("");

        if (imageView != null) {
            imageView.setImageResource(imageResourceID);
        } else {
            final String finalLogPrefix = logPrefix;
            Log.e("UTILITIES_LOG", new StringBuilder().insert(0, finalLogPrefix).append(HoughAccumulator.unscramble("")).toString());
        }

    }

    // Decodes a string by XOR-ing its characters from the end with the alternating keys 'S' and 'i'
    public static String decodeString(Object obj) {
        // A non-String argument throws ClassCastException at this cast. A null argument passes the
        // cast but throws NullPointerException at str.length() just below.
        String str = (String) obj;
        int i;
        char[] decoded = new char[str.length()];
        i = str.length() - 1;
        // Characters are paired from the end. For a three-character input, index 2 is XOR-ed with
        // 'S', index 1 with 'i', and index 0 with 'S'; then previous becomes -1 and the loop
        // breaks. Because XOR with the same key undoes itself, applying the method twice returns
        // the original string.
        while (i >= 0) {
            decoded[i] = (char) (str.charAt(i) ^ 'S');
            int previous = i - 1;
            if (previous < 0) {
                break;
            }
            i = previous - 1;
            decoded[previous] = (char) (str.charAt(previous) ^ 'i');
        }
        return new String(decoded);
    }
}
