/*
 * Single-method callback that receives the ImageView that was tapped.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces.photoview.listeners;

import android.widget.ImageView;

public interface ImageTapListener {
    void onImageTap(ImageView view);
}
