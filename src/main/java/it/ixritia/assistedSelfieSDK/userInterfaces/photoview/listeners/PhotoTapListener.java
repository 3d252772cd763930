/*
 * Callback for a tap on a photo, given the view and the tap's x and y.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

import android.widget.ImageView;

public interface PhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
