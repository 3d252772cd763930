/*
 * One-shot layout listener registered by LayoutSwitchRunnable: on the next global layout of
 * alignedLayout's tree it moves alignedLayout to anchorView's Y, then unregisters so it won't fire
 * again.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.ViewTreeObserver;

class PreviewYAlignListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LayoutSwitchRunnable layout;
    PreviewYAlignListener(LayoutSwitchRunnable layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        layout.activity.alignedLayout.setY(layout.activity.anchorView.getY());
        layout.activity.alignedLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
