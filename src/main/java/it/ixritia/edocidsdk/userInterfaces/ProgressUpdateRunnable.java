/*
 * Carries a progress value fixed at construction and applies it to the bar only in processing
 * mode; for example, new ProgressUpdateRunnable(activity, 75) sets the bar to 75, and outside
 * processing mode the value is dropped.
 */
package it.ixritia.edocidsdk.userInterfaces;

class ProgressUpdateRunnable implements Runnable {
    final EDocIDMainActivity activity;
    final int progress;
    ProgressUpdateRunnable(EDocIDMainActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (activity.processingMode) {
            activity.progressBar.setProgress(progress);
        }
    }
}
