/*
 * Click handler that closes a MessageDialogFragment; if the owning activity was paused, it first
 * marks it resumed and not paused.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    /**
     * Reference to dialog
     */
    final MessageDialogFragment dialog;

    @Override
    public void onClick(View view) {
        if (dialog.mainActivity.isPaused()) {
            dialog.mainActivity.setResumed(true);
            dialog.mainActivity.setPaused(false);
        }
        // Dismissal happens whether or not the activity was paused.
        dialog.dismiss();
    }

    DismissClickListener(MessageDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }
}
