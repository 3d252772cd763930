/*
 * In processing mode, makes both the status view and the detail view visible in one step; outside
 * processing mode neither view changes.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final EDocIDMainActivity activity;
    ShowViewsRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.processingMode) {
            activity.statusView.setVisibility(View.VISIBLE);
            activity.detailView.setVisibility(View.VISIBLE);
        }
    }
}
