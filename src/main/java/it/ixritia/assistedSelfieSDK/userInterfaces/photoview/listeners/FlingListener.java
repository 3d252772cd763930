/*
 * Callback contract for a fling: the start and current motion events, the x and y velocities, and
 * a boolean result.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

import android.view.MotionEvent;

public interface FlingListener {
    boolean onFling(MotionEvent sE, MotionEvent cE, float vX, float vY);
}
