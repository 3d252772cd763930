/*
 * Holds the latest face rectangle and, on each draw, derives a fixed-size oval rectangle centered
 * on the canvas from the width and height given at construction. setFaceRect stores the rect and
 * posts an overlay invalidate, so onDraw later refreshes center from the face position and
 * boundingBox from the canvas size. CoreFlowController reads getBoundingBox to decide whether an
 * oval exists yet, and passes the graphic to its detector for the in-bounds test. The oval's size
 * does not depend on the face; only its presence gates the computation.
 */
package it.ixritia.assistedSelfieSDK.coreCommon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Keeps the detected face rectangle and computes the oval bounds centered on the overlay canvas.
 */
public class FaceBoxGraphic extends OverlayGraphic {

    private static final float TEXT_SIZE = 30.0f;
    private static final float STROKE_WIDTH = 5.0f;

    private final Paint textPaint;
    public PointF center;

    private final Paint fillPaint;
    private final Paint strokePaint;


    /**
     * Volatile so a rect written by setFaceRect is seen by onDraw across threads; onDraw reads it
     * once into a local.
     */
    private volatile Rect faceRect;
    private RectF boundingBox;

    //width of oval graphic
    private double boxWidth;

    //height of oval graphic
    private double boxHeight;

    public FaceBoxGraphic(GraphicOverlay overlay, double width, double height) {
        super(overlay);

        boxWidth = width;
        boxHeight = height;

        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(Color.BLUE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(STROKE_WIDTH);

        strokePaint = new Paint();
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(STROKE_WIDTH);
    }


    @Override
    public void onDraw(Canvas canvas) {
        int height= 0, width = 0;
        Rect rect = faceRect;
        if (rect == null) {
            return;
        }

        width = canvas.getWidth();
        height = canvas.getHeight();

        float x = translateX(rect.centerX());
        float y = translateY(rect.centerY());

        // Face center in view coordinates, mirrored horizontally by translateX when the overlay's
        // facing is 0.
        center = new PointF(x,y);
        float xOffset = scaleX(rect.width() / 2.0f);
        float yOffset = scaleY(rect.height() / 2.0f);

        // Half the configured size, truncated to int: boxWidth 301 gives 150. On a 1080x1920
        // canvas with 600x800, the box is left 240, top 560, right 840, bottom 1360.
        int OVAL_MARGIN_X_in_pixel = (int)((boxWidth * 0.5));
        int OVAL_MARGIN_Y_in_pixel = (int)((boxHeight* 0.5));

        Point CANVAS_CENTER = new Point(width/2, height/2);
        float left = CANVAS_CENTER.x - OVAL_MARGIN_X_in_pixel;
        float top = CANVAS_CENTER.y - OVAL_MARGIN_Y_in_pixel;
        float right = CANVAS_CENTER.x + OVAL_MARGIN_X_in_pixel;
        float bottom = CANVAS_CENTER.y + OVAL_MARGIN_Y_in_pixel;
        boundingBox = new RectF(left, top, right, bottom);
    }

    public void setFaceRect(Rect rect)
    {

        faceRect = rect;
        invalidateOverlay();

    }

    /**
     * Null until the first onDraw that had a non-null face rect.
     */
    public RectF getBoundingBox() {
        if(boundingBox != null)
            return boundingBox;
        else
            return null;
    }

}
