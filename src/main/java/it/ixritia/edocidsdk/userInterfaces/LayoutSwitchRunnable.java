/*
 * Takes the activity out of its search state by hiding the search and anchor views, then branches
 * on processingMode: processing mode shows the processing layout and calls startProcessing, while
 * the other mode shows the aligned layout and registers two one-shot layout listeners that
 * position it.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class LayoutSwitchRunnable implements Runnable {
    final EDocIDMainActivity activity;
    LayoutSwitchRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchView.setVisibility(View.GONE);
        activity.anchorView.setVisibility(View.GONE);
        if (activity.processingMode) {
            activity.processingLayout.setVisibility(View.VISIBLE);
            activity.alignedLayout.setVisibility(View.GONE);
            // Runs only after the processing layout has been made visible, so processing starts
            // with its views already set to show.
            activity.startProcessing();
        } else {
            activity.processingLayout.setVisibility(View.GONE);
            activity.alignedLayout.setVisibility(View.VISIBLE);
            // Align the views vertically once they have been laid out
            activity.frameView.getViewTreeObserver().addOnGlobalLayoutListener(new FrameYAlignListener(this));
            activity.alignedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewYAlignListener(this));
        }
    }
}
