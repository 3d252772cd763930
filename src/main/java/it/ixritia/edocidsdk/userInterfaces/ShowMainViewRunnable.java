/*
 * Makes the status view visible, but only while the activity is in processing mode; otherwise
 * running it has no effect.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class ShowMainViewRunnable implements Runnable {
    final EDocIDMainActivity activity;
    ShowMainViewRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.processingMode) {
            activity.statusView.setVisibility(View.VISIBLE);
        }
    }
}
