package it.ixritia.assistedSelfieSDK.coreCommon;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview that renders the added graphics. Graphics map image coordinates
 * to view coordinates with the scale factors, mirrored for the front camera (facing 0).
 */
public class GraphicOverlay extends View {

    public static final int FACING_FRONT = 0;

    private final List<OverlayGraphic> graphics = new ArrayList<>();
    float widthScaleFactor = 1.0f;
    float heightScaleFactor = 1.0f;
    int facing = FACING_FRONT;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the size of the camera images, from which the graphics are scaled to this view.
     */
    public void setImageSourceInfo(int imageWidth, int imageHeight, int facing) {
        widthScaleFactor = (float) getWidth() / imageWidth;
        heightScaleFactor = (float) getHeight() / imageHeight;
        this.facing = facing;
    }

    public synchronized void add(OverlayGraphic graphic) {
        if (!graphics.contains(graphic)) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public synchronized void clear() {
        graphics.clear();
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (OverlayGraphic graphic : graphics) {
            graphic.onDraw(canvas);
        }
    }
}
