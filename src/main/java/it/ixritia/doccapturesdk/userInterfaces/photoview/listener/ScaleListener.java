package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

/**
 * Extend this interface to handle scaling events in a custom implementation.
 */
public interface ScaleListener {

    /**
     * Fired when a scaling value has been calculated.
     *
     * @param scaleFactor    The scaling factor.
     * @param focusX The focal X point along the view.
     * @param focusY The focal Y point along the view.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
