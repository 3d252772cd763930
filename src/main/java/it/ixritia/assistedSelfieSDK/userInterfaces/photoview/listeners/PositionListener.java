/*
 * Single-method callback that reports the x and y deltas of a position change.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

public interface PositionListener {
    void onPositionChanged(float xDelta, float yDelta);
}
