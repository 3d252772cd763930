/*
 * Shows the status view when the activity is in processing mode and does nothing otherwise,
 * exactly as ShowMainViewRunnable does.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final EDocIDMainActivity activity;
    ShowViewRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.processingMode) {
            activity.statusView.setVisibility(View.VISIBLE);
        }
    }
}
