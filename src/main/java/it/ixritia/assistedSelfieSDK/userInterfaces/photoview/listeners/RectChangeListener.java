/*
 * Single-method callback that hands a RectF to the implementer when notified.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

import android.graphics.RectF;

public interface RectChangeListener {
    void onMatrixChanged(RectF rectF);
}
