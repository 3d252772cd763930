/*
 * Callback contract with three notifications: a point shift, a shift with a scale factor, and a
 * shift with width and height changes.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

public interface MatrixChangeListener {
    void onPointChanged(float xDelta, float yDelta);

    void onScaleChanged(float xDelta, float yDelta, float scaleFactor);

    void onRectChanged(float xDelta, float yDelta, float widthDelta, float HeightDelta);
}
