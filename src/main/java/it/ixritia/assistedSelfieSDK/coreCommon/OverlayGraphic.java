package it.ixritia.assistedSelfieSDK.coreCommon;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
 * this and implement the {@link OverlayGraphic#onDraw(Canvas)} method to define the
 * graphics element. Add instances to the overlay using {@link GraphicOverlay#add(
 *OverlayGraphic)}.
 */
public abstract class OverlayGraphic {

    private GraphicOverlay overlay;

    public OverlayGraphic(GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Draw the graphic on the supplied canvas. Drawing should use the following methods to
     * convert to view coordinates for the graphics that are drawn:
     *
     * <ol>
     * <li>{@link OverlayGraphic#scaleX(float)} and {@link OverlayGraphic#scaleY(float)} adjust the size of
     * the supplied value from the preview scale to the view scale.</li>
     * <li>{@link OverlayGraphic#translateX(float)} and {@link OverlayGraphic#translateY(float)} adjust the
     * coordinate from the preview's coordinate system to the view coordinate system.</li>
     * </ol>
     *
     * @param canvas drawing canvas
     */
    public abstract void onDraw(Canvas canvas);

    /**
     * Adjusts a horizontal value of the supplied value from the preview scale to the view scale.
     */
    public float scaleX(float horizontal) {
        return horizontal * overlay.widthScaleFactor;
    }

    /**
     * Adjusts a vertical value of the supplied value from the preview scale to the view scale.
     */
    public float scaleY(float vertical) {
        return vertical * overlay.heightScaleFactor;
    }

    /**
     * Adjusts the x coordinate from the preview's coordinate system to the view coordinate system.
     */
    public float translateX(float x) {
        if (overlay.facing == 0) {
            return overlay.getWidth() - scaleX(x);
        } else {
            return scaleX(x);
        }
    }

    /**
     * Adjusts the y coordinate from the preview's coordinate system to the view coordinate system.
     */
    public float translateY(float y) {
        return scaleY(y);
    }


    public Context getContext() {
        return overlay.getContext().getApplicationContext();
    }

    /**
     * Redraws the overlay, as this graphic has been modified.
     */
    public void invalidateOverlay() {
        overlay.postInvalidate();
    }
}
