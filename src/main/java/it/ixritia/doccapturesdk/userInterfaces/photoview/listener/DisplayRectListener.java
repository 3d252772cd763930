package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

import android.graphics.RectF;

public interface DisplayRectListener {
    /**
     * A callback to inform a display rect is changed.
     *
     * @param rect new display rect
     */
    void onMatrixChanged(RectF rect);
}
