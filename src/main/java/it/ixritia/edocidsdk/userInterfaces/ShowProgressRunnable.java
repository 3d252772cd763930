/*
 * In processing mode, reveals the progress container and the bar and sets the bar to a fixed
 * starting value of 30; later ProgressUpdateRunnable runs overwrite that value.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final EDocIDMainActivity activity;
    ShowProgressRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.processingMode) {
            activity.progressContainer.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(30);
        }
    }
}
