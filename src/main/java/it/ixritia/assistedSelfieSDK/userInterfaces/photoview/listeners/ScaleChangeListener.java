/*
 * Callback that carries a scale factor and the x and y of its focus point.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

public interface ScaleChangeListener {
    void onScaleChanged(float scaleFactor, float focusX, float focusY);
}
