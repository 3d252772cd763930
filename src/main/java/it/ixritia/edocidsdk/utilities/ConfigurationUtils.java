/*
 * Applies customizable colors and image resources to views. setViewBackground checks the view and
 * the color, and throws EDocIDException with ERROR_ON_LOAD_CUSTOM_COLOR if either is null. It then
 * recolors the existing background drawable through setDrawableColor, or sets a plain background
 * color when the view has none. setImage sets an image resource and only logs when the ImageView
 * is null. Each method builds a "ConfigurationUtils - " prefix for its log messages.
 */
package it.ixritia.edocidsdk.utilities;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import it.ixritia.edocidsdk.BuildConfig;
import it.ixritia.edocidsdk.customization.CustomColor;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

public class ConfigurationUtils {
    /**
     * Recolors a drawable in place according to its concrete type: a ShapeDrawable through its
     * Paint, and a GradientDrawable or ColorDrawable through setColor. Any other type is left
     * unchanged with nothing logged, and a null drawable or null Paint is logged at debug level
     * and skipped.
     */
    private static void setDrawableColor(Drawable viewBackgroundDrawable, int color) {
        String stackInfo = TextResolver.resolve("");
        stackInfo = new StringBuilder().insert(0, "ConfigurationUtils - ").append(stackInfo).toString();

        if (null == viewBackgroundDrawable) {
            Log.d(Constants.CONFIG_UTILS_TAG_LOG, new StringBuilder().insert(0, stackInfo).append(BuildConfig.decodeString("")).toString());
            return;
        }

        if (viewBackgroundDrawable instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable)viewBackgroundDrawable;
            Paint paint = shapeDrawable.getPaint();

            if (null == paint) {
                Log.d(Constants.CONFIG_UTILS_TAG_LOG, new StringBuilder().insert(0, stackInfo).append(TextResolver.resolve("")).toString());
                return;
            }

            paint.setColor(color);
        } else if (viewBackgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)viewBackgroundDrawable;
            gradientDrawable.setColor(color);

        } else if (viewBackgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable)viewBackgroundDrawable;
            colorDrawable.setColor(color);
        }
    }

    public static void setViewBackground(View view, CustomColor color) throws EDocIDException {
        String stackInfo = BuildConfig.decodeString("");
        stackInfo = new StringBuilder().insert(0, "ConfigurationUtils - ").append(stackInfo).toString();

        // Both null checks log at error level before throwing, so the failure is both logged and
        // reported to the caller.
        if (null == view) {
            Log.e(Constants.CONFIG_UTILS_TAG_LOG, new StringBuilder().insert(0, stackInfo).append(TextResolver.resolve("")).toString());
            throw new EDocIDException(EDocIDErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR, BuildConfig.decodeString(""));
        }

        if (null == color) {
            Log.e(Constants.CONFIG_UTILS_TAG_LOG, new StringBuilder().insert(0, stackInfo).append(TextResolver.resolve("")).toString());
            throw new EDocIDException(EDocIDErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR, BuildConfig.decodeString(""));
        }

        // Recolor the existing background if there is one, otherwise set a plain color
        Drawable viewBackgroundDrawable = view.getBackground();
        // A background of a type setDrawableColor doesn't handle, such as a BitmapDrawable, keeps
        // its look, because setBackgroundColor is the fallback only when there is no background at
        // all.
        if (null != viewBackgroundDrawable) {
            setDrawableColor(viewBackgroundDrawable, color.getColor());
        } else {
            view.setBackgroundColor(color.getColor());
        }
    }

    /**
     * Unlike setViewBackground, a null ImageView doesn't throw: it is logged under the utilities
     * tag rather than the config utils tag, and the call returns. imageId is passed to
     * setImageResource without a check.
     */
    public static void setImage(ImageView imageView, int imageId) {
        String stackInfo = BuildConfig.decodeString("");
        stackInfo = new StringBuilder().insert(0, "ConfigurationUtils - ").append(stackInfo).toString();
        if (null != imageView) {
            imageView.setImageResource(imageId);
        } else {
            Log.e(Constants.UTILITIES_TAG_LOG, new StringBuilder().insert(0, stackInfo).append(TextResolver.resolve("")).toString());
        }
    }
}
