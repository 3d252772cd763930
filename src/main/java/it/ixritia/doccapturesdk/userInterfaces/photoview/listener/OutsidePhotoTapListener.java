package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

import android.widget.ImageView;

public interface OutsidePhotoTapListener {


    /**
     * Callback for a tap outside the displayed photo.
     *
     * @param imageView - ImageView user tapped on
     */
    void onOutsidePhotoTap(ImageView imageView);
}
