/*
 * Draws a focus marker over other views: setPoint places a white ring around a translucent white
 * disc at the given coordinates, hidePoint makes both paints transparent, and setTransparency
 * changes only the disc's alpha. Each of these calls invalidates the view so onDraw repaints with
 * the new state.
 */
package it.ixritia.doccapturesdk.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class TapToFocusOverlay extends View {

    float focusX = 0.0f;
    float focusY = 0.0f;
    Paint strokePaint;
    Paint fillPaint;

    private void setupPaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        // Both paints start transparent, so nothing is visible until setPoint runs.
        strokePaint.setColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
    }

    public void hidePoint()   {
        strokePaint.setColor(Color.TRANSPARENT);
        fillPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    public TapToFocusOverlay(Context context) {
        super(context);
        setupPaint();
    }

    public void setPoint(float x, float y) {
        focusX = x;
        focusY = y;
        strokePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.WHITE);
        // setColor above resets alpha to opaque, so the 200 alpha must be applied after it.
        fillPaint.setAlpha(200);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(focusX, focusY, 100, strokePaint);
        canvas.drawCircle(focusX, focusY, 98, fillPaint);
        super.onDraw(canvas);
    }

    public void setTransparency(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidate();
    }
}
