/*
 * One-shot layout listener registered by LayoutSwitchRunnable: on the next global layout it moves
 * frameView to frameAnchorView's Y, then unregisters itself so later layout passes don't
 * reposition it again.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.ViewTreeObserver;

class FrameYAlignListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LayoutSwitchRunnable layout;
    FrameYAlignListener(LayoutSwitchRunnable layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        layout.activity.frameView.setY(layout.activity.frameAnchorView.getY());
        layout.activity.frameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
