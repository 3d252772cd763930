package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

import android.view.View;

/**
 * Callback for a tap on a View, given the tap's x and y coordinates.
 */
public interface ViewTapListener {
    void onViewTap(View view, float x, float y);
}
