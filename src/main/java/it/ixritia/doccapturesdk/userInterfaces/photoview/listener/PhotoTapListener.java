package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

import android.widget.ImageView;

public interface PhotoTapListener {


    /**
     * Callback for a tap on the photo.
     *
     * @param view - ImageView the user tapped.
     * @param x    - horizontal position of the tap.
     * @param y    - vertical position of the tap.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
