/*
 * One-shot layout listener that, on the next global layout, stores anchorView's on-screen visible
 * rectangle in a fresh Rect assigned to activity.anchorRect, then unregisters so the rectangle
 * isn't recomputed on later layouts.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class VisibleRectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EDocIDMainActivity activity;
    VisibleRectLayoutListener(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.anchorRect = new Rect();
        activity.anchorView.getGlobalVisibleRect(activity.anchorRect);
        activity.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
