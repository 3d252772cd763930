/*
 * Swaps the progress bar for the completion view, but only while the activity is in processing
 * mode, and does nothing otherwise; INVISIBLE keeps the bar's space in the layout.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final EDocIDMainActivity activity;

    HideProgressRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.processingMode) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.completionView.setVisibility(View.VISIBLE);
        }
    }
}
