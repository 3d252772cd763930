package it.ixritia.doccapturesdk.userInterfaces.photoview.listener;

import android.view.MotionEvent;

public interface FlingListener {
    /**
     * Callback for a fling gesture between two motion events.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY);
}
