package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

import android.view.View;

public interface ViewTapListener {


    /**
     * Callback for a tap on the view.
     *
     * @param view - View the user tapped.
     * @param x    - horizontal position of the tap.
     * @param y    - vertical position of the tap.
     */
    void onViewTap(View view, float x, float y);
}
