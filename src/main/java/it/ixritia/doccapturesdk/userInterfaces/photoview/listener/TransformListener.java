package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

/**
 * Interface definition for a callback to be invoked when the attached view is being transformed.
 */
public interface TransformListener {
    /**
     * Callback for when the object transforms.
     *
     * @param focusX               The focal X point
     * @param focusY               The focal Y point
     * @param scaleFactor          The scaling factor
     * @param rotationDegreesDelta The rotation change in degrees
     */
    void onTransformAt(float focusX, float focusY, float scaleFactor, float rotationDegreesDelta);


    void onScaleAt(float scaleFactor, float focusX, float focusY);


    void onTranslate(float dx, float dy);
}
